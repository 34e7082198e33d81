/*
 * Forwards a click to the activity's delete dialog. The clicked view is ignored, so one instance
 * can serve several views.
 */
package com.android.store.activity.theme;

import android.view.View;

/**
 * A click only opens the activity's delete dialog.
 */
final class ThemeDeleteClickListener implements View.OnClickListener {

    final ThemeBaseDetailActivity activity;

    ThemeDeleteClickListener(ThemeBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDeleteDialog();
    }
}
