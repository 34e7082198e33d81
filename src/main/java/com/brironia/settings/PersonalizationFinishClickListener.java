package com.brironia.settings;

import android.view.View;

/**
 * Closes the personalization screen when its back view is tapped.
 */
final class PersonalizationFinishClickListener implements View.OnClickListener {
    final PersonalizationActivity activity;

    PersonalizationFinishClickListener(PersonalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
