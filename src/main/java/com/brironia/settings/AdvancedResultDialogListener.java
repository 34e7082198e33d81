/*
 * Button handler for a confirm dialog: the positive button reports RESULT_OK and closes the
 * activity, and the negative button does nothing.
 */
package com.brironia.settings;

import android.app.Activity;

import com.brironia.dialog.DialogButtonListener;

final class AdvancedResultDialogListener implements DialogButtonListener {

    final AdvancedActivity activity;

    AdvancedResultDialogListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onNegativeButtonClick() {  }
}
