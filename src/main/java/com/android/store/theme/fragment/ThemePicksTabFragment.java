package com.android.store.theme.fragment;

import android.os.Bundle;
import android.widget.ListView;

/**
 * Top-tab list created with request type 2 that loads data when its view is created.
 */
public class ThemePicksTabFragment extends ThemeTopTabFragment {
    /**
     * Create an instance of picks fragment.
     * @return ThemePicksTabFragment
     */
    public static ThemePicksTabFragment createPicksFragment() {
        ThemePicksTabFragment fragment = new ThemePicksTabFragment();
        Bundle bundle = new Bundle();
        // Request type is 'picks'.
        bundle.putInt("requestType", 2);
        // Load data.
        bundle.putBoolean("loading", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For request type 2 this returns false, so the base adds its blank spacer header.
     */
    @Override
    protected final boolean hasCustomHeader(ListView lv) {
        // Request types 2 and 5 get the default header.
        return requestType != 2 && requestType != 5;
    }
};
