/*
 * Names the store's dialog, search, tab and theme texts. Each field copies the generated R.string
 * id.
 */
package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (texts).
 */
public final class Strings {
    /**
     * Each field is an id only; the text itself and any format arguments it takes live in the
     * string resources.
     */
    public static final int clear_history_message = R.string.clear_history_message;
    public static final int clear_history_title = R.string.clear_history_title;
    public static final int default_theme = R.string.default_theme;
    public static final int default_theme_in_use = R.string.default_theme_in_use;
    public static final int delete_theme_message = R.string.delete_theme_message;
    public static final int delete_theme_title = R.string.delete_theme_title;
    public static final int local_themes = R.string.local_themes;
    public static final int search_in_progress = R.string.search_in_progress;
    public static final int search_keyword_empty = R.string.search_keyword_empty;
    public static final int search_no_result = R.string.search_no_result;
    public static final int tab_all = R.string.tab_all;
    public static final int tab_category = R.string.tab_category;
    public static final int tab_recommended = R.string.tab_recommended;
    public static final int theme_not_supported = R.string.theme_not_supported;
}
