/*
 * Fragment pager adapter that reads its page count and pages straight from the main activity's
 * fragments array. getItem needs an index within that array's length.
 */
package com.android.store.activity.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class ThemeMainPagerAdapter extends FragmentPagerAdapter {

    final ThemeMainActivity activity;

    ThemeMainPagerAdapter(ThemeMainActivity themeMainActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = themeMainActivity;
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }

    @Override
    public Fragment getItem(int index) {
        return activity.fragments[index];
    }

}
