/*
 * Checks that TimeWidget shows the current 12-hour time as four digit images and redraws on a tap,
 * a minute tick or a time zone change. The redraws on tick and zone change are also checked after
 * the app's receivers are dropped and onCreate runs again. The ProviderUpdates shadow forwards a
 * provider-wide updateAppWidget to every widget id of that provider, so updates sent by
 * ComponentName reach the views the tests read. digitAt reports the resource each digit ImageView
 * was drawn from, and DIGITS maps a digit to its expected resource.
 */
package com.brironia.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.launcher3.TestLauncherApplication;
import com.ioslauncher.prime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class, shadows = TimeWidgetTest.ProviderUpdates.class)
public class TimeWidgetTest {
    /** Robolectric's widget manager applies updates by widget id only; this one also by provider. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Index i holds the drawable for digit i.
     */
    static final int[] DIGITS = {R.drawable.es, R.drawable.ei, R.drawable.eq, R.drawable.eo, R.drawable.widget_4,
            R.drawable.widget_5, R.drawable.em, R.drawable.ek, R.drawable.widget_8, R.drawable.eg};

    static int digitAt(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheTimeAndRefreshesOnItsClick() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(TimeWidget.class, R.layout.bz);
        View widget = widgets.getViewFor(id);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        // Maps 0 and 12 to 12 and 13–23 to 1–11. For example, 00:07 gives hour 12, so the digits
        // are DIGITS[1], DIGITS[2], DIGITS[0], DIGITS[7]; 09:30 gives a tens digit of DIGITS[0].
        int hour = now.get(Calendar.HOUR_OF_DAY) % 12 == 0 ? 12 : now.get(Calendar.HOUR_OF_DAY) % 12;
        assertEquals(DIGITS[hour / 10], digitAt(widget, R.id.hq));
        assertEquals(DIGITS[hour % 10], digitAt(widget, R.id.hr));
        assertEquals(DIGITS[minute / 10], digitAt(widget, R.id.hs));
        assertEquals(DIGITS[minute % 10], digitAt(widget, R.id.ht));

        // A stale digit is drawn again when the widget is tapped.
        ((ImageView) widget.findViewById(R.id.ht)).setImageResource(R.drawable.widget_sep);
        widget.findViewById(R.id.db).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The minute is read again because time may have moved on since the first check.
        assertEquals(DIGITS[Calendar.getInstance().get(Calendar.MINUTE) % 10], digitAt(widget, R.id.ht));
    }

    @Test
    public void afterTheProcessStartsAgainEachMinuteAndZoneChangeRedrawsEveryWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = widgets.createWidgets(TimeWidget.class, R.layout.bz, 2);
        // A new process: the old one's receivers are gone and the app starts again.
        shadowOf(app).clearRegisteredReceivers();
        app.onCreate();
        for (String action : new String[] {Intent.ACTION_TIME_TICK, Intent.ACTION_TIMEZONE_CHANGED}) {
            for (int id : ids) {
                ((ImageView) widgets.getViewFor(id).findViewById(R.id.ht)).setImageResource(R.drawable.widget_sep);
            }
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            for (int id : ids) {
                assertEquals(DIGITS[Calendar.getInstance().get(Calendar.MINUTE) % 10], digitAt(widgets.getViewFor(id), R.id.ht));
            }
        }
    }
}
