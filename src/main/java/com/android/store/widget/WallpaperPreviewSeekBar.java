/*
 * Links a small draggable thumb to the horizontal pan of a large PreviewImageView. setup reads the
 * sizes and centers the thumb, setPreview derives the ratio between thumb movement and image
 * movement, and onTouch turns each drag step into a scrollContent call that moves both. When the
 * finger lifts, an animation carries the thumb back to the center through SeekBarAnimatorListener,
 * which also pans the image back by the matching amount. Touches are ignored until the preview's
 * inUse flag is set.
 */
package com.android.store.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.store.DimenIds;
import com.android.store.ViewIds;
import com.android.store.activity.wallpaper.WallpaperDetailActivity;
import com.android.store.activity.wallpaper.WallpaperTabType;
import com.brironia.u2c6.util.ScreenUtils;

/**
 * {@link FrameLayout} that makes up the preview seek bar in the {@link WallpaperDetailActivity};
 * dragging its thumb pans the large preview image
 */
public class WallpaperPreviewSeekBar extends FrameLayout implements View.OnTouchListener {
    private ImageView touchArea, content;
    private int containerWidth, contentWidth;
    private int screenWidth = 0;
    private PreviewImageView preview;

    /**
     * Image pixels panned per thumb pixel; it stays 0 until setPreview is called.
     */
    private float scale = 0;
    private float lastTouchX = 0;

    public WallpaperPreviewSeekBar(Context context) {
        super(context);
    }

    public WallpaperPreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(Activity inActivity) {
        screenWidth = ScreenUtils.getScreenWidth(inActivity);
        touchArea = (ImageView) findViewById(ViewIds.seekBarTouchArea);
        content = (ImageView) findViewById(ViewIds.seekBarThumb);
        // The thumb can travel containerWidth - contentWidth pixels in total, and the centered
        // position is half of that.
        containerWidth = inActivity.getResources().getDimensionPixelSize(DimenIds.seekBarContainerWidth);
        contentWidth = inActivity.getResources().getDimensionPixelSize(DimenIds.seekBarThumbWidth);
        touchArea.setOnTouchListener(this);
        updateContentPosition();
    }

    public final PreviewImageView getPreview() {
        return this.preview;
    }

    private void updateContentPosition() {
        if (WallpaperDetailActivity.controlsState != WallpaperTabType.TYPE_LIVE)
            updateVisibility();
        // Uses integer division: a 300 px container and a 100 px thumb give a center of 100.
        float center = (containerWidth - contentWidth) / 2;
        content.setTranslationX(center);
    }

    public final void setPreview(PreviewImageView inPreview) {
        this.preview = inPreview;
        try {
            // For a preview 2160 px wide on a 1080 px screen with 200 px of thumb travel, the
            // scale is 1080 / 200 = 5.4. The image's overflow then maps onto the thumb's full
            // travel.
            scale = (preview.width - screenWidth) / (containerWidth - contentWidth);
        } catch (Exception e) {
            scale = 0;
        }
        updateContentPosition();
    }

    private boolean isScrollable() {
        // An image wider than the screen by 20 px or less counts as not scrollable, so the bar is
        // hidden.
        return this.preview != null && preview.width - screenWidth > 20;
    }

    public final void updateVisibility() {
        if (isScrollable())
            setVisibility(View.VISIBLE);
        else
            setVisibility(View.INVISIBLE);
    }

    // logic to scroll around in both the mini thumbnail and the big preview
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true even here still consumes the touch, so nothing else receives it while the
        // preview is not ready.
        if (preview == null || !preview.inUse)
            return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (isScrollable()) {
                    float current = content.getTranslationX();
                    // This is the distance back to the center; animating it through scrollContent
                    // moves the image along with the thumb.
                    float correct = (containerWidth - contentWidth) / 2 - current;
                    // if image is not centered correctly, snap it to the center
                    if (correct != 0) {
                        ValueAnimator animator = ValueAnimator.ofFloat(0, correct);
                        animator.setDuration(200);
                        animator.addUpdateListener(new SeekBarAnimatorListener(this));
                        animator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Works in deltas: each move passes only the distance since the last event, and
                // the image matrix accumulates it.
                float dist = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                scrollContent(dist);
                break;
        }
        return true;
    }

    /**
     * Clamps the step so the thumb stays inside the container, then pans the image the opposite
     * way by dist * scale. With the thumb at 180, a 100 px thumb width, a 300 px container and a
     * step of +50, the step shrinks to 20, and with scale 5.4 the image moves -108 px.
     */
    void scrollContent(float dist) {
        // don't move the thumb outside our bounds
        final float orgX = content.getTranslationX();
        if (dist > 0 && orgX + contentWidth + dist > containerWidth)
            dist = containerWidth - contentWidth - orgX;
        else if (dist < 0 && orgX + dist < 0)
            dist = -orgX;
        Matrix matrix = preview.getImageMatrix();
        if (matrix != null) {
            matrix.postTranslate(-dist * scale, 0);
            content.setTranslationX(orgX + dist);
            preview.invalidate();
        }
    }
}
