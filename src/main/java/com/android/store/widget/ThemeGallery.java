/*
 * Gallery that draws each item pushed back in depth, shifted sideways and faded by its distance
 * from the center. Up to ICE_CREAM_SANDWICH_MR1 it does this with static child transformations; on
 * newer versions drawChild applies the same camera matrix to the canvas. Both paths share
 * getCenterOffset, and disableTransform switches both back to plain drawing. Flings move one item
 * at a time through a key event, and scroll steps are capped.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

public class ThemeGallery extends Gallery {
  Matrix matrix = new Matrix();
  private Camera camera = new Camera();
  /**
   * Base for the static-path alpha, so an item at offset 0.6 gets 1.5 - 0.6 = 0.9.
   */
  private float alphaBase = 1.5F;
  private boolean isTransformDisabled = false;

  public ThemeGallery(Context context) {
    super(context);
    if (!isTransformDisabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      setStaticTransformationsEnabled(true);
    }
  }

  public ThemeGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isTransformDisabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      setStaticTransformationsEnabled(true);
    }
  }

  public ThemeGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isTransformDisabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      setStaticTransformationsEnabled(true);
    }
  }

  public final void disableTransform() {
    // Static transformations enabled in a constructor stay on; getChildStaticTransformation checks
    // this flag and defers to the superclass.
    isTransformDisabled = true;
  }

  @Override
  protected boolean getChildStaticTransformation(
      View child, Transformation t) {
    if (isTransformDisabled) {
      return super.getChildStaticTransformation(child, t);
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      return false;
    }
    t.clear();
    t.setTransformationType(Transformation.TYPE_MATRIX);
    float centerOffset = getCenterOffset(child);
    Camera camera = new Camera();
    camera.save();
    Matrix matrix = t.getMatrix();
    int imageHeight = child.getMeasuredHeight();
    int imageWidth = child.getMeasuredWidth();
    int rotateAngle = 0;
    // Example: offset 0.6 moves the camera -30 on x and 120 along z, so items further from the
    // center look smaller and shifted toward it.
    camera.translate(-centerOffset * 50.0F, rotateAngle, Math.abs(centerOffset) * 200.0F);
    camera.getMatrix(matrix);
    int hImageWidth = imageWidth >> 1;
    int hImageHeight = imageHeight >> 1;
    // Pre- and post-translating by half the size makes the camera transform act about the child's
    // center rather than its top-left corner.
    matrix.preTranslate((float) (-hImageWidth), (float) (-hImageHeight));
    matrix.postTranslate((float) hImageWidth, (float) hImageHeight);
    camera.restore();
    t.setAlpha(alphaBase - Math.abs(centerOffset));
    return true;
  }

  // Offset of the child's center from the gallery center, clamped to [-1, 1]
  private float getCenterOffset(View child) {
    // Shift binds looser than subtraction, so this is half the content width plus left padding:
    // the x of the gallery's content center. Example: width 1000 with no padding gives 500; a
    // child at left 700, width 200 has center 800, so (800 - 500) / 500 = 0.6.
    int galleryWidth =
        (getWidth() - getPaddingLeft() - getPaddingRight() >> 1) + getPaddingLeft();
    return Math.max(
        Math.min(
            (float) (child.getLeft() + (child.getWidth() >> 1) - galleryWidth)
                / ((float) galleryWidth * 1.0F),
            1.0F),
        -1.0F);
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    boolean success;
    try {
      if (isTransformDisabled) {
        success = super.drawChild(canvas, child, drawingTime);
      } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        float lScale = getCenterOffset(child);
        float lx = child.getLeft() + (child.getMeasuredWidth() >> 1);
        float ly = child.getMeasuredHeight() >> 1;
        this.camera.save();
        this.camera.translate(-lScale * 50.0F, 0.0F, Math.abs(lScale) * 200.0F);
        this.camera.getMatrix(this.matrix);
        this.camera.restore();
        this.matrix.preTranslate(-lx, -ly);
        this.matrix.postTranslate(lx, ly);
        // Offset 0.6 gives alpha 0.4; image children never go below 0.4, and other child types
        // keep their alpha.
        float alpha = 1.0F - Math.abs(lScale);
        if (child instanceof ImageView) {
          ViewHelper.setAlpha(child, alpha < 0.4F ? 0.4F : alpha);
        }
        // The canvas is restored to this count so the matrix applies to this child only.
        int saveCount = canvas.save();
        canvas.concat(this.matrix);
        success = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
      } else {
        success = super.drawChild(canvas, child, drawingTime);
      }

      return success;
    } catch (Exception e) {
      // Any drawing exception is swallowed and reported as drawn.
      return true;
    }
  }

  // Moves one item per fling instead of a free fling
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // A fling with the finger moving right sends KEYCODE_DPAD_LEFT, any other sends key code 22;
    // returning false leaves the fling itself unhandled.
    int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : 22;
    onKeyDown(keyCode, null);
    return false;
  }

  @Override
  public boolean onScroll(
      MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Moves of 10 pixels or more are replaced by a fixed 20-pixel step in the finger's direction,
    // so fast drags scroll at a steady rate.
    float scrollDeta = e1.getX() > e2.getX() ? 20.0F : -20.0F;
    return Math.abs(distanceX) < 10.0F
        ? super.onScroll(e1, e2, distanceX, distanceY)
        : super.onScroll(e1, e2, scrollDeta, distanceY);
  }
}
