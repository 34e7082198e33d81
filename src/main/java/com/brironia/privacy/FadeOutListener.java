/*
 * An animation listener that sets the given view to GONE when its animation ends, so the view no
 * longer takes layout space or touches; the start and repeat callbacks do nothing.
 */
package com.brironia.privacy;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the intro panel away once it has faded out.
 */
final class FadeOutListener implements Animation.AnimationListener {
    final PrivacyPasswordActivity activity;
    final View view;

    FadeOutListener(PrivacyPasswordActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
