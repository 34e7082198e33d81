/*
 * Wraps a bitmap and draws it stretched to the drawable's bounds. Once setClipRect is called, only
 * the src part of the bitmap is drawn, and dst becomes both the bounds and the intrinsic size.
 * Alpha and colour filter go to the paint used for every draw, and the opacity is always reported
 * as translucent.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap, or the part of it given by setClipRect, into its bounds.
 */
public class FastBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Null draws the whole bitmap, since drawBitmap treats a null source as the full image.
     */
    private Rect src;
    private boolean brightnessAnimation = true;

    public FastBitmapDrawable(Bitmap b) {
        bitmap = b;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Draws src of the bitmap; dst gives the intrinsic size. */
    public void setClipRect(Rect src, Rect dst) {
        this.src = src;
        // setBounds copies dst's values, so later changes to dst don't move the drawable.
        setBounds(dst);
    }

    /** The drawable never dims on press. */
    public void setDisableBrightnessAnimation$1385ff() {
        brightnessAnimation = false;
    }

    @Override
    public void draw(Canvas canvas) {
        // With a null bitmap, nothing is drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, src, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // With a clip and dst 0,0,48,48 this gives 48; with no clip and a 192-wide bitmap it gives
        // 192; with no bitmap it gives -1, meaning no intrinsic size.
        return src != null ? getBounds().width() : (bitmap != null ? bitmap.getWidth() : -1);
    }

    @Override
    public int getIntrinsicHeight() {
        return src != null ? getBounds().height() : (bitmap != null ? bitmap.getHeight() : -1);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, so views never assume the drawable hides what lies behind it.
        return PixelFormat.TRANSLUCENT;
    }
}
