package com.brironia.view;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show a visual indicator on the total views number and the
 * current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
