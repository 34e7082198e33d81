package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (images).
 */
public final class DrawableIds {
    public static final int thumbnailActionIcon = R.drawable.thumbnail_action_icon;
    public static final int thumbnailDefaultIcon = R.drawable.thumbnail_default_icon;
}
