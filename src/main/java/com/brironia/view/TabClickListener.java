package com.brironia.view;

import android.view.View;

/**
 * A tap on a tab turns the pager to its page.
 */
final class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View v) {
        indicator.viewPager.setCurrentItem(((TabView) v).index);
    }
}
