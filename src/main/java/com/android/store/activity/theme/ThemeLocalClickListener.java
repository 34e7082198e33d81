/*
 * Click listener for one local theme item; it asks the owning activity to select the theme whose
 * id the view holder holds at click time.
 */
package com.android.store.activity.theme;

import android.view.View;

final class ThemeLocalClickListener implements View.OnClickListener {

    final ThemeLocalActivity activity;

    final ThemeLocalViewHolder holder;

    ThemeLocalClickListener(ThemeLocalViewHolder themeLocalViewHolder, ThemeLocalActivity themeLocalActivity) {
        holder = themeLocalViewHolder;
        activity = themeLocalActivity;
    }

    /**
     * select the theme
     */
    @Override
    public void onClick(View view) {
        // An id of 0 is skipped, so a holder with no theme bound to it ignores clicks.
        if (holder.selectedId != 0) {
            ThemeLocalActivity.selectTheme(holder.owner, holder.selectedId);
        }
    }
}
