package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (colours).
 */
public final class Styles {
    public static final int tab_indicator = R.color.tab_indicator_text;
}
