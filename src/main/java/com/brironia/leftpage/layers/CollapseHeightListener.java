/*
 * Update listener for the collapse animator, which steps from expandedHeight down to
 * collapsedHeight. Each frame it reads the animated Integer and writes it as forecastPanel's
 * height, then sets the params again so a new layout pass runs.
 */
package com.brironia.leftpage.layers;

import android.animation.ValueAnimator;

final class CollapseHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final WeatherLayer layer;

    CollapseHeightListener(WeatherLayer weatherlayer) {
        layer = weatherlayer;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        int i = ((Integer) valueanimator.getAnimatedValue()).intValue();
        // The cast requires forecastPanel's parent to be a LinearLayout.
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) layer.forecastPanel.getLayoutParams();
        layoutparams.height = i;
        layer.forecastPanel.setLayoutParams(layoutparams);
    }

}
