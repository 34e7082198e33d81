package com.brironia.view;

import android.view.View;

/**
 * Scrolls the strip so the selected tab stands in its middle.
 */
final class ScrollRunnable implements Runnable {
    final TabPageIndicator indicator;
    final View tab;

    ScrollRunnable(TabPageIndicator indicator, View tab) {
        this.indicator = indicator;
        this.tab = tab;
    }

    @Override
    public final void run() {
        indicator.smoothScrollTo(tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2, 0);
        indicator.scrollRunnable = null;
    }
}
