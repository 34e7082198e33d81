package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (images).
 */
public final class Drawables {
    public static final int default_theme_preview = R.drawable.default_theme_preview;
    public static final int theme_placeholder = R.drawable.theme_placeholder;
}
