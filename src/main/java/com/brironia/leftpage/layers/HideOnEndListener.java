/*
 * Sets its ImageView INVISIBLE when the animation ends; the start and repeat callbacks do nothing.
 */
package com.brironia.leftpage.layers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the outgoing digit of a flip once it has moved out.
 */
final class HideOnEndListener implements Animation.AnimationListener {
    final TimeLayer layer;
    final ImageView view;

    HideOnEndListener(TimeLayer layer, ImageView view) {
        this.layer = layer;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's space in the layout, so nearby views keep
        // their places while the other digit shows.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
