package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (layouts).
 */
public final class LayoutIds {
    public static final int progressThumbnail = R.layout.progress_thumbnail;
}
