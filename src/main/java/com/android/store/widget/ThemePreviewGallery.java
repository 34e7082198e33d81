package com.android.store.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

/**
 * A {@link Gallery} for previewing themes in the theme store.
 * Children are shifted, pushed back and faded the further they are from the center;
 * a fling moves by one item.
 */
public class ThemePreviewGallery extends Gallery {
    private Camera camera = new Camera();
    /**
     * Once set by disableTransform, nothing here clears it.
     */
    private boolean transformDisabled = false;
    private Matrix matrix = new Matrix();

    public ThemePreviewGallery(Context context) {
        super(context);
    }

    public ThemePreviewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemePreviewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns off the custom child transform
     * and falls back to the Gallery's default drawing.
     */
    public final void disableTransform() {
        this.transformDisabled = true;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // With the custom transform on, no static transformation is reported; drawChild applies
        // its own matrix instead.
        if (this.transformDisabled)
            return super.getChildStaticTransformation(child, t);
        return false;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            if (this.transformDisabled)
                return super.drawChild(canvas, child, drawingTime);
            // Gallery center in view coordinates: width 1000 with 20 padding each side gives 960
            // and a center of 500.
            final int galleryWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int galleryWidthCenter = (galleryWidth >> 1) + getPaddingLeft();
            // signed distance from the center, as a ratio clamped to [-1, 1]
            int imageCenterDistance = child.getLeft() + (child.getWidth() >> 1) - galleryWidthCenter;
            // A child centered at 750 with the gallery center at 500 gives 250 / 500 = 0.5.
            float imageCenterDistanceRatio = Math.min(imageCenterDistance / (galleryWidthCenter * 1.0f), 1.0f);
            imageCenterDistanceRatio = Math.max(imageCenterDistanceRatio, -1.0f);
            // center of the child
            final int childCenter = child.getLeft() + (child.getMeasuredWidth() >> 1);
            // Holds half the measured height and serves as the vertical pivot.
            final int childWidthCenter = child.getMeasuredHeight() >> 1;
            // shift the image towards the center and push it back with distance
            camera.save();
            // At ratio 0.5 the child is shifted 25 pixels toward the center and pushed back 100;
            // at the edges it is 50 and 200.
            camera.translate(-imageCenterDistanceRatio * 50.0f, 0.0f, Math.abs(imageCenterDistanceRatio) * 200.0f);
            camera.getMatrix(matrix);
            camera.restore();
            // center image based on its size
            matrix.preTranslate(-childCenter, -childWidthCenter);
            // Pre and post translation make the camera matrix act around the child's center rather
            // than its origin.
            matrix.postTranslate(childCenter, childWidthCenter);
            // Apply alpha transformation
            if (child instanceof ImageView) {
                // Alpha falls with distance but never below 0.4: ratio 0.5 gives 0.5, ratio 0.8
                // gives 0.4.
                float alphaFactor = 1.0f - Math.abs(imageCenterDistanceRatio);
                ViewHelper.setAlpha(child, alphaFactor < 0.4f? 0.4f : alphaFactor);
            }
            // draw the newly transformed object
            final int saveCount = canvas.save();
            // Restoring to the saved count keeps this child's matrix from affecting the next
            // child.
            canvas.concat(this.matrix);
            boolean retValue = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
            return retValue;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling becomes one D-pad key press, so it moves exactly one item; dragging to the right
        // goes to the previous item.
        int keyCode = e2.getX() > e1.getX()? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags to the left give a positive step, drags to the right a negative one.
        float maxDrift = e1.getX() > e2.getX() ? 20.0f : -20.0f;
        // Moves under 10 pixels pass through unchanged; larger ones become a fixed 20 pixels per
        // event.
        if (Math.abs(distanceX) < 10.0f)
            return super.onScroll(e1, e2, distanceX, distanceY);
        // larger scrolls move by a fixed step
        distanceX = maxDrift;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
