/*
 * Button handler for a restart prompt: the positive button calls ActivityStack.finishAll and then
 * kills the app's own process, while the negative button does nothing.
 */
package com.brironia.settings;

import com.brironia.activity.ActivityStack;
import com.brironia.dialog.DialogButtonListener;

final class AdvancedRestartDialogListener implements DialogButtonListener {

    final AdvancedActivity activity;
    AdvancedRestartDialogListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick() {
        ActivityStack.finishAll();

        // Killing our own pid ends the process at once, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onNegativeButtonClick() {  }
}
