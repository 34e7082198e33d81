package com.brironia.view;

import android.content.Context;
import android.widget.TextView;

/**
 * One tab of a TabPageIndicator: the title of the page at index.
 */
final class TabView extends TextView {
    final TabPageIndicator indicator;
    int index;

    TabView(TabPageIndicator indicator, Context context) {
        super(context);
        this.indicator = indicator;
    }
}
