/*
 * Click handler that closes the GridSettingActivity it was built with when the bound view is
 * tapped.
 */
package com.brironia.settings;

import android.view.View;

final class GridSettingFinishClickListener implements View.OnClickListener {

    final GridSettingActivity activity;
    GridSettingFinishClickListener(GridSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
