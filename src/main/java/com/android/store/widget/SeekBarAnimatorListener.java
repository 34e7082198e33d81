/*
 * Converts the absolute values of a ValueAnimator into step deltas for
 * WallpaperPreviewSeekBar.scrollContent, so an animated move adds up to the animated total.
 * Because lastValue starts at 0, each instance works for one animation that starts at 0.
 */
package com.android.store.widget;

import android.animation.ValueAnimator;

final class SeekBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private float lastValue = 0;
    final WallpaperPreviewSeekBar seekBar;
    SeekBarAnimatorListener(WallpaperPreviewSeekBar seekBar) {
        this.seekBar = seekBar;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float newValue = (Float) animator.getAnimatedValue();
        // For frames at 10, 25 and 30, the deltas are 10, 15 and 5, which add up to 30.
        float deltaValue = newValue - lastValue;
        seekBar.scrollContent(deltaValue);
        lastValue = newValue;
    }
}
