package com.brironia.privacy;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class PasswordCheckListener extends AnimatorListenerAdapter
{
    final PrivacyPasswordActivity activity;

    PasswordCheckListener(PrivacyPasswordActivity activty)
    {
        activity = activty;
    }

    public void onAnimationCancel(Animator prompt) {}

    /**
     * The end of the slide clears the activity's input. A cancelled slide leaves it untouched.
     */
    public void onAnimationEnd(Animator prompt) {
        activity.clearInput();
    }
}
