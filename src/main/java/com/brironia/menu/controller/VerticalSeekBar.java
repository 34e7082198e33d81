/*
 * Draws a vertical slider as a translucent rounded track, with an opaque rounded fill rising from
 * the bottom to progress/max, and turns the touch height into progress. On touch-down the
 * callback's refresh runs first. Then down, move and up each set the progress and pass it to
 * applyValue, and while a drag lasts the parent is kept from taking the touch.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider filled from the bottom up to its progress. Touching it first asks the callback to
 * refresh, then each move hands it the new value.
 */
public class VerticalSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SeekBarCallback callback;
    /**
     * setMax keeps this at least 1, which the division in onDraw and onTouchEvent relies on.
     */
    private int max = 100;
    private int progress;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setCallback(SeekBarCallback callback) {
        this.callback = callback;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so a touch above the top or below the bottom pins the value to the
        // ends.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Height 200, progress 25 and max 100 put the fill top at 150, a quarter of the height up
        // from the bottom.
        rect.top = getHeight() - getHeight() * (float) progress / max;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.refresh();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // y is inverted because 0 is the top: height 200, y 50 and max 100 give round(100
                // * 0.75) = 75; a y outside the view is clamped by setProgress.
                setProgress(Math.round(max * (1 - event.getY() / getHeight())));
                if (callback != null) {
                    callback.applyValue(progress, true);
                }
                // Interception is blocked until the finger lifts, so a scrolling parent cannot
                // take over a drag.
                getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
