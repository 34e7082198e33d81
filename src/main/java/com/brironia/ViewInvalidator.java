/*
 * Keeps views that show live clock and calendar icons redrawn. init sizes the shared ClockIcon and
 * CalendarDayIcon, and must run before the first tick because onTick uses both drawables. Adding a
 * view starts a main-looper loop: onTick updates the time, invalidates every time view,
 * invalidates date views only when updateDate reports a change, and reposts tickRunnable after
 * 1000 ms. Removing views stops the loop once both sets are empty.
 */
package com.brironia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brironia.theme.ThemeManager;
import com.brironia.iconsource.IconSource;
import com.brironia.widget.CalendarDayIcon;
import com.brironia.widget.ClockIcon;

import java.util.Calendar;
import java.util.HashSet;

public final class ViewInvalidator {
    /**
     * These are HashSets, so adding the same view twice keeps a single entry.
     */
    static HashSet<View> timeViews = new HashSet();
    static HashSet<View> dateViews = new HashSet();
    static ClockIcon timeDrawable;
    static CalendarDayIcon dateDrawable;
    static Handler handler = new Handler(Looper.getMainLooper());
    static Runnable tickRunnable = new FlashLightClickListener();
    /**
     * Guards against posting tickRunnable a second time when several views are added.
     */
    private static boolean running;

    // Redraws time views every second and date views when the day changes
    static void onTick() {
        Calendar now = Calendar.getInstance();
        timeDrawable.updateTime(now);
        for (View view : timeViews) {
            view.invalidate();
        }
        if (dateDrawable.updateDate(now)) {
            for (View view : dateViews) {
                view.invalidate();
            }
        }
        // The repost happens after the redraw work, so ticks fall slightly more than one second
        // apart.
        handler.postDelayed(tickRunnable, 1000L);
    }

    public static void init(Context context, int iconSizePx) {
        running = false;
        timeDrawable = ClockIcon.getInstance(context);
        timeDrawable.setBounds(0, 0, iconSizePx, iconSizePx);
        dateDrawable = CalendarDayIcon.getInstance(context);
        dateDrawable.setBounds(0, 0, iconSizePx, iconSizePx);
    }

    public static void start() {
        // The first tick comes 100 ms after starting.
        handler.postDelayed(tickRunnable, 100);
        running = true;
    }

    public static void stop() {
        // Removing the pending post ends the self-reposting chain.
        handler.removeCallbacks(tickRunnable);
        running = false;
    }

    private static void startIfNeeded() {
        if (!running) {
            start();
        }
    }

    private static void stopIfIdle() {
        // The loop stops only when neither set holds a view.
        if (timeViews.isEmpty() && dateViews.isEmpty()) {
            stop();
        }
    }

    public static void addTimeView(View view) {
        timeViews.add(view);
        startIfNeeded();
    }

    public static void removeTimeView(View view) {
        timeViews.remove(view);
        stopIfIdle();
    }

    public static boolean containsTimeView(View view) {
        return timeViews.contains(view);
    }

    public static void addDateView(View view) {
        dateViews.add(view);
        startIfNeeded();
    }

    public static void removeDateView(View view) {
        dateViews.remove(view);
        stopIfIdle();
    }

    public static boolean containsDateView(View view) {
        return dateViews.contains(view);
    }

    /**
     * Returns true while the launcher is visible; otherwise it returns true only if the current
     * theme's icon source exists and has a valid calendar icon.
     */
    public static boolean shouldShowDate() {
        boolean show = true;
        if (!ActivityHelper.isLauncherVisible()) {
            ThemeManager.getInstance();
            IconSource source = ThemeManager.getTheme();
            if (source == null || !source.hasValidCalendarIcon()) {
                show = false;
            }
        }
        return show;
    }
}
