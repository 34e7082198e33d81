package com.android.store.cache2;

import android.content.Context;

import com.android.launcher3.LauncherAppState;

/**
 * The app icons rendered with the current theme.
 */
public class IconBitmapCache {
    private final Context context;

    public IconBitmapCache(Context context) {
        this.context = context;
    }

    /** Drops the rendered icons (all of them when packageName is null), so the new theme is used. */
    public void clear(String packageName) {
        LauncherAppState.getInstance(context).getIconCache().setAllIconsDirtyFlagForTheme();
    }
}
