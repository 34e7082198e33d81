/*
 * Listener for the fade-in animator started on expand. It sets the summary's alpha to 0 when the
 * fade starts and clears the layer's animating flag on end or cancel, which lets the toggle accept
 * taps again.
 */
package com.brironia.leftpage.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AlphaAnimatorListener extends AnimatorListenerAdapter {
    final WeatherLayer layer;

    AlphaAnimatorListener(WeatherLayer weatherlayer) {
        layer = weatherlayer;
    }

    public final void onAnimationCancel(Animator animator) {
        WeatherLayer.resetAnimating(layer);
    }

    public final void onAnimationEnd(Animator animator) {
        WeatherLayer.resetAnimating(layer);
    }

    public final void onAnimationStart(Animator animator) {
        layer.summaryLayout.setAlpha(0f);
    }

}
