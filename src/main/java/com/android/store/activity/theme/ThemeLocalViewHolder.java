/*
 * Holds one local theme item's button and the id of the theme it shows.
 */
package com.android.store.activity.theme;

import android.view.View;

final class ThemeLocalViewHolder {

    final ThemeLocalActivity owner;

    int selectedId;

    com.android.store.widget.ProgressThumbnailView button;
    View.OnClickListener clickListener;

    ThemeLocalViewHolder(ThemeLocalActivity themeLocalActivity) {
        owner = themeLocalActivity;
        // The listener keeps the holder, not an id, so a later change to selectedId changes what a
        // click selects without a new listener.
        clickListener = new ThemeLocalClickListener(this, owner);
    }
}
