/*
 * Names the store's layout resources for setContentView or inflation. Each field copies the
 * generated R.layout id.
 */
package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (layouts).
 */
public final class Layouts {
    public static final int activity_theme_local = R.layout.activity_theme_local;
    public static final int activity_theme_main = R.layout.activity_theme_main;
    public static final int activity_theme_search = R.layout.activity_theme_search;
    public static final int item_search_history = R.layout.item_search_history;
}
