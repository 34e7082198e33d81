package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (colours).
 */
public final class ColorIds {
    public static final int indicator = R.color.tab_indicator_line;
}
