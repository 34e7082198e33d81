/*
 * Update listener for the expand animator, which steps from collapsedHeight up to expandedHeight.
 * Each frame it writes the animated Integer into forecastPanel's LinearLayout height, then sets
 * the params again so the panel is laid out again.
 */
package com.brironia.leftpage.layers;

import android.animation.ValueAnimator;

final class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherLayer layer;

    ExpandHeightListener(WeatherLayer weatherlayer) {
        layer = weatherlayer;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        int i = ((Integer) valueanimator.getAnimatedValue()).intValue();
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) layer.forecastPanel.getLayoutParams();
        layoutparams.height = i;
        layer.forecastPanel.setLayoutParams(layoutparams);
    }

}
