package com.android.store.activity.wallpaper;

/**
 * Whether the wallpaper detail's buttons and seek bar show.
 */
final class ControlsState {
    static final int VISIBLE = 0;
    static final int HIDDEN = 1;
}
