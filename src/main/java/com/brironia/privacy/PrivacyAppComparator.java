/*
 * Orders AppEntry objects by passing each entry's appInfo to the launcher's AppInfoComparator.
 * Because it is a raw Comparator, both arguments are cast, so a non-AppEntry element throws
 * ClassCastException.
 */
package com.brironia.privacy;

import android.content.Context;

import com.android.launcher3.allapps.AppInfoComparator;

import java.util.Comparator;

public final class PrivacyAppComparator implements Comparator {

    private final AppInfoComparator infoComparator;

    @Override
    public final int compare(Object a, Object b) {
        final AppEntry info = (AppEntry) a;
        final AppEntry info2 = (AppEntry) b;

        return infoComparator.compare(info.appInfo, info2.appInfo);
    }

    public PrivacyAppComparator(Context context) {
        infoComparator = new AppInfoComparator(context);
    }

}
