/*
 * Draws an analog clock face, held as one lazily created Drawable: a background drawable, hour,
 * minute and second hands, and a two-layer centre dot. setBounds derives the centre, radius, hand
 * lengths and stroke widths from the given size. updateTime stores a Calendar's hour, minute and
 * second, and draw turns those values into hand angles. Until setBounds runs, every length is 0
 * and the hands stay at the origin.
 */
package com.brironia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ioslauncher.prime.R;

import java.util.Calendar;

public final class ClockIcon extends Drawable
{

    private static final int accentColor = Color.parseColor("#DD4524");
    private static final int darkColor = Color.parseColor("#000020");
    /**
     * The centre dot therefore uses the same dark colour as the hour and minute hands.
     */
    private static final int faceColor = darkColor;

    private int centerColor;
    private int hourColor;
    private int minuteColor;
    private int secondColor;

    private Paint centerPaint;
    private Paint hourPaint;
    private Paint minutePaint;
    private Paint secondPaint;

    private Rect bounds;

    private Drawable background;

    private float centerX;
    private float centerY;
    private float radius;
    private float strokeUnit;
    private float centerRadius;
    private float hourHandLength;
    private float minuteHandLength;
    private float secondHandLength;

    private int hour;
    private int minute;
    private int second;

    private static ClockIcon instance;

    public static ClockIcon getInstance(Context context) {
        if (instance == null) {
            instance = new ClockIcon(context);
        }
        return instance;
    }

    private ClockIcon(Context context) {
        super();

        centerColor = faceColor;
        hourColor = darkColor;
        minuteColor = darkColor;
        secondColor = accentColor;
        bounds = new Rect();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(centerColor);

        // Round caps give the hands rounded ends; their stroke widths are set in setBounds.
        hourPaint = new  Paint();
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setStrokeJoin(Paint.Join.ROUND);
        hourPaint.setAntiAlias(true);
        hourPaint.setColor(hourColor);

        minutePaint = new  Paint();
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setStrokeJoin(Paint.Join.ROUND);
        minutePaint.setAntiAlias(true);
        minutePaint.setColor(minuteColor);

        // draw also uses secondPaint to fill the small inner dot, since a new Paint uses FILL
        // style by default.
        secondPaint = new  Paint();
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setStrokeJoin(Paint.Join.ROUND);
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(secondColor);

        background = context.getResources().getDrawable(R.drawable.df);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;
        bounds.set(0, 0, width, height);

        // Integer division happens before the value is stored as a float, so a 121-wide icon
        // centres at 60, not 60.5.
        centerX = width / 2;
        centerY = height / 2;
        // For 120×120 bounds: radius 40 and strokeUnit ≈5.71. Hour and minute strokes are ≈2.86,
        // the second stroke ≈1.43 and the centre dot ≈3.36.
        radius = Math.min(width, height) / 3f;
        strokeUnit = radius / 7.0f;
        hourPaint.setStrokeWidth(strokeUnit / 2.0f);
        minutePaint.setStrokeWidth(hourPaint.getStrokeWidth());
        secondPaint.setStrokeWidth(hourPaint.getStrokeWidth() / 2.0f);

        centerRadius = strokeUnit / 1.7f;

        // Hands are 5, 6.5 and 7 sevenths of the radius: for radius 40 that is ≈28.57, ≈37.14 and
        // 40, so the second hand reaches one third of the smaller side.
        hourHandLength = radius * 5.0f / 7.0f;
        minuteHandLength = radius * 6.5f / 7.0f;
        secondHandLength = radius * 7.0f / 7.0f;
    }

    public void updateTime(Calendar cal) {
        // HOUR_OF_DAY runs from 0 to 23; draw reduces it modulo 12.
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);

        // just in case
        if (hour < 0) {
            hour = 0;
        }
        if (hour > 24) {
            hour = 24;
        }
        if (minute < 0) {
            minute = 0;
        }
        if (minute > 60) {
            minute = 60;
        }
        if (second < 0) {
            second = 0;
        }
        if (second > 60) {
            second = 60;
        }
    }

    public void draw(Canvas canvas) {
        float hourAngle;
        float minuteAngle;
        float secondAngle;

        background.setBounds(bounds);
        background.draw(canvas);

        // Angles are radians measured clockwise from the +x axis, because canvas y grows downward;
        // subtracting π/2 puts 0 at twelve o'clock. Each hour is π/6, and minutes advance the hour
        // hand within its hour: 3:30 gives (3 + 0.5)·π/6 − π/2 = π/12, just past three.
        hourAngle = (float) (((hour % 12) + minute / 60.0f) * Math.PI / 6.0f - Math.PI / 2.0f);
        float hourX = (float) (centerX + hourHandLength * Math.cos(hourAngle));
        float hourY = (float) (centerY + hourHandLength * Math.sin(hourAngle));
        canvas.drawLine(centerX, centerY, hourX, hourY, hourPaint);

        // Minute and second hands move in whole steps of π/30, so minute 15 gives angle 0,
        // pointing right; seconds do not advance the minute hand.
        minuteAngle = (float) (minute * Math.PI / 30.0f - Math.PI / 2.0f);
        float minuteX = (float) (centerX + minuteHandLength * Math.cos(minuteAngle));
        float minuteY = (float) (centerY + minuteHandLength * Math.sin(minuteAngle));
        canvas.drawLine(centerX, centerY, minuteX, minuteY, minutePaint);

        // Drawn after the hour and minute hands so the dark dot covers their inner ends; a smaller
        // accent dot with radius centerRadius/1.7 goes on top.
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
        canvas.drawCircle(centerX, centerY, centerRadius / 1.7f, secondPaint);
        secondAngle = (float) (second * Math.PI / 30.0f - Math.PI / 2.0f);
        float secondX = (float) (centerX + secondHandLength * Math.cos(secondAngle));
        float secondY = (float) (centerY + secondHandLength * Math.sin(secondAngle));
        // The tail extends opposite the second hand by one sixth of its length, and the second
        // hand is drawn last so it lies over both centre dots.
        float tailX = (float) (centerX - secondHandLength * Math.cos(secondAngle) / 6.0);
        float tailY = (float) (centerY - secondHandLength * Math.sin(secondAngle) / 6.0);
        canvas.drawLine(tailX, tailY, secondX, secondY, secondPaint);
    }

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
