/*
 * Listener attached to the collapse height animator. It clears the layer's animating flag when
 * that animation ends or is canceled, so the toggle accepts taps again.
 */
package com.brironia.leftpage.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CollapseFlagResetListener extends AnimatorListenerAdapter {
    final WeatherLayer layer;

    CollapseFlagResetListener(WeatherLayer weatherlayer) {
        layer = weatherlayer;
    }

    public final void onAnimationCancel(Animator animator) {
        WeatherLayer.resetAnimating(layer);
    }

    public final void onAnimationEnd(Animator animator) {
        WeatherLayer.resetAnimating(layer);
    }

}
