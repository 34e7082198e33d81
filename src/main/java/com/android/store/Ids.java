/*
 * Gives the store's code short names for the view ids in its layouts. Each field copies the
 * matching generated R.id value, so callers can write findViewById(Ids.search_input) without the R
 * class.
 */
package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (views).
 */
public final class Ids {
    /**
     * back and back_button are separate ids, and a view is found only by the id its layout
     * declares.
     */
    public static final int back = R.id.back;
    public static final int back_button = R.id.back_button;
    public static final int clear_history_button = R.id.clear_history_button;
    public static final int clear_input_button = R.id.clear_input_button;
    public static final int grid = R.id.grid;
    public static final int history_list = R.id.history_list;
    public static final int history_panel = R.id.history_panel;
    public static final int history_text = R.id.history_text;
    public static final int local_button = R.id.local_button;
    public static final int pager = R.id.pager;
    public static final int result_panel = R.id.result_panel;
    /**
     * The same lookups apply to these fields as to the others, since each one is a plain copy of
     * an R.id value.
     */
    public static final int root = R.id.root;
    public static final int search_button = R.id.search_button;
    public static final int search_input = R.id.search_input;
    public static final int suggestion_panel = R.id.suggestion_panel;
    public static final int tab_indicator = R.id.tab_indicator;
    public static final int title = R.id.title;
    public static final int title_bar = R.id.title_bar;
}
