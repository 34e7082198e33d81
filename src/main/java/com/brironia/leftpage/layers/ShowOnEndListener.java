/*
 * Sets its ImageView VISIBLE when the animation ends, the counterpart of HideOnEndListener; the
 * start and repeat callbacks do nothing.
 */
package com.brironia.leftpage.layers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Leaves the incoming digit of a flip shown once it has dropped in.
 */
final class ShowOnEndListener implements Animation.AnimationListener {
    final TimeLayer layer;
    final ImageView view;

    ShowOnEndListener(TimeLayer layer, ImageView view) {
        this.layer = layer;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Once the animation stops, the view's own visibility decides whether it is drawn, so it
        // is set VISIBLE here to stay on screen.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
