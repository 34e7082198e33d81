/*
 * Draws a calendar icon, held as one lazily created Drawable: a weekday name above the day of the
 * month, over a background drawable. updateDate copies the weekday and day from a Calendar and
 * reports whether either changed. draw renders the stored values, sized from the width given to
 * the last setBounds call. Weekday text is a fixed English word when
 * ActivityHelper.isEnglishLocale was true at construction, and otherwise comes from string
 * resources.
 */
package com.brironia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;

import java.util.Calendar;

public final class CalendarDayIcon extends Drawable {

    private Resources resources;
    private Rect bounds = new Rect();
    private Paint weekdayPaint;
    private Paint datePaint;

    private Drawable background;

    private int weekday;
    private int dayOfMonth;

    /**
     * Decided once in the constructor, so the shared instance does not pick up a later locale
     * change.
     */
    private boolean useEnglishNames;

    private static final int accentColor = Color.parseColor("#FF4137");

    /**
     * The first Context passed in supplies the resources, typeface and background for the rest of
     * the process.
     */
    private static CalendarDayIcon instance;

    public static CalendarDayIcon getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarDayIcon(context);
        }
        return instance;
    }

    private CalendarDayIcon(Context context) {
        super();

        resources = context.getResources();

        useEnglishNames = ActivityHelper.isEnglishLocale(context);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "SFProTextUltralight.otf");

        weekdayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekdayPaint.setStyle(Paint.Style.FILL);
        weekdayPaint.setColor(accentColor);
        // Only the weekday text gets fake bold; the date paint does not.
        weekdayPaint.setFakeBoldText(true);
        weekdayPaint.setTextAlign(Paint.Align.CENTER);
        weekdayPaint.setTypeface(typeface);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setColor(Color.BLACK);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTypeface(typeface);

        background = context.getResources().getDrawable(R.drawable.de);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Only the size is kept, anchored at (0,0), so draw places everything from the canvas
        // origin rather than from left/top. getIntrinsicWidth and getIntrinsicHeight report this
        // size, which is 0 before any setBounds call.
        bounds.set(0, 0, right - left, bottom - top);
    }

    /**
     * Both fields start at 0, a value no Calendar gives for DAY_OF_WEEK or DATE, so the first call
     * always returns true.
     */
    public boolean updateDate(Calendar cal) {
        boolean changed = false;
        int currentWeekday = cal.get(Calendar.DAY_OF_WEEK);
        int currentDayOfMonth = cal.get(Calendar.DATE);
        if (currentWeekday != weekday || currentDayOfMonth != dayOfMonth) {
            changed = true;
            weekday = currentWeekday;
            dayOfMonth = currentDayOfMonth;
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        background.setBounds(bounds);
        background.draw(canvas);

        // draw weekday text
        {
            int width = bounds.width();
            // Weekday size and baseline scale with width alone: for width 120 the text size is
            // 20.4 and the baseline y is 32.64.
            weekdayPaint.setTextSize(width * 0.17f);
            // width / 2 is integer division, so an odd width such as 121 centres at 60.
            float x = width / 2;
            float y = width * 0.17f * 1.6f;
            String weekdayText = null;

            if (useEnglishNames) {
                switch (weekday) {
                case Calendar.MONDAY:
                    weekdayText = "Monday";
                    break;
                case Calendar.TUESDAY:
                    weekdayText = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    weekdayText = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    weekdayText = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    weekdayText = "Friday";
                    break;
                case Calendar.SATURDAY:
                    weekdayText = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    weekdayText = "Sunday";
                    break;
                }
            }

            // Reached when English names are off, or when weekday matched no case, as with the
            // initial 0; the default branch then shares Sunday's resource.
            if (weekdayText == null) {
                switch (weekday) {
                case Calendar.MONDAY:
                    weekdayText = resources.getString(R.string.h3);
                    break;
                case Calendar.TUESDAY:
                    weekdayText = resources.getString(R.string.nh);
                    break;
                case Calendar.WEDNESDAY:
                    weekdayText = resources.getString(R.string.ol);
                    break;
                case Calendar.THURSDAY:
                    weekdayText = resources.getString(R.string.lj);
                    break;
                case Calendar.FRIDAY:
                    weekdayText = resources.getString(R.string.fg);
                    break;
                case Calendar.SATURDAY:
                    weekdayText = resources.getString(R.string.ix);
                    break;
                case Calendar.SUNDAY:
                default:
                    weekdayText = resources.getString(R.string.k_);
                    break;
                }
            }
            canvas.drawText(weekdayText, x, y, weekdayPaint);
        }

        // draw date text
        {
            int width = bounds.width();
            // For width 120 the digits are 72 high, with the baseline at 98.4 and a nudge dx of
            // 2.4.
            datePaint.setTextSize(width * 0.6f);
            float x = width / 2;
            float y = width * 0.82f;
            float dx = width * 0.02f;
            // A tens digit of 1 (days 10 to 19) shifts the text left and a units digit of 1 shifts
            // it right. Day 21 moves x from 60 to 62.4, while day 11 gets both shifts and stays at
            // 60.
            int tensDigit = dayOfMonth / 10;
            if (tensDigit == 1) {
                x -= dx;
            }
            int unitsDigit = dayOfMonth % 10;
            if (unitsDigit == 1) {
                x += dx;
            }
            String dateText = Integer.toString(dayOfMonth);
            canvas.drawText(dateText, x, y, datePaint);
        }
    }

    /**
     * Alpha and colour filters are ignored; the paints keep their fixed colours.
     */
    @Override
    public void setAlpha(int paramInt) {
    }

    @Override
    public void setColorFilter(ColorFilter paramColorFilter) {
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }
}
