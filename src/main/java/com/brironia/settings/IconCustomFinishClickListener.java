package com.brironia.settings;

import android.view.View;

/**
 * Closes the icon custom screen when its finish view is tapped.
 */
final class IconCustomFinishClickListener implements View.OnClickListener {

    final IconCustomActivity activity;
    IconCustomFinishClickListener(IconCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
