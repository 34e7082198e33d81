package com.brironia.settings;

import android.view.View;

/**
 * Closes the notification screen when its back view is tapped.
 */
final class NavBackListener implements View.OnClickListener {
    final NotificationActivity activity;

    NavBackListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
