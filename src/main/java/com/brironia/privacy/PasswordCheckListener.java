package com.brironia.privacy;

import com.passcode.prompt.PasswordPrompt;
import com.passcode.prompt.PasswordResultListener;

final class PasswordCheckListener implements PasswordResultListener
{
    final PrivacyPasswordActivity activity;

    PasswordCheckListener(PrivacyPasswordActivity activty)
    {
        activity = activty;
    }

    public void onCancel(PasswordPrompt prompt) {}

    /**
     * Confirming clears the activity's input. Cancelling leaves it untouched.
     */
    public void onConfirm(PasswordPrompt prompt) {
        activity.clearInput();
    }
}
