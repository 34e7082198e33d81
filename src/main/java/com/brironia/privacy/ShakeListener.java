package com.brironia.privacy;

import android.view.animation.Animation;

/**
 * After the wrong-PIN shake, the dots are emptied for the next try.
 */
final class ShakeListener implements Animation.AnimationListener {
    final PrivacyPasswordActivity activity;

    ShakeListener(PrivacyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.clearInput();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
