/*
 * Click handler that closes the AdvancedActivity it was built with when the bound view is tapped.
 */
package com.brironia.settings;

import android.view.View;

final class AdvancedFinishClickListener implements View.OnClickListener {

    final AdvancedActivity activity;
    AdvancedFinishClickListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
