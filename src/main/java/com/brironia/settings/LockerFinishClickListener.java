/*
 * Click handler that closes the LockerActivity it was built with when the bound view is tapped.
 */
package com.brironia.settings;

import android.view.View;

final class LockerFinishClickListener implements View.OnClickListener {

    final LockerActivity activity;
    LockerFinishClickListener(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
