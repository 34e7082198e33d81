/*
 * Sorts apps by title with the collator of the default locale. When two titles compare equal, the
 * component name decides, so apps with the same title still get a fixed order.
 */
package com.android.launcher3.allapps;

import android.content.Context;

import com.android.launcher3.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by title in the current locale, then by component.
 */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator collator = Collator.getInstance();

    public AppInfoComparator(Context context) {
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        int result = collator.compare(String.valueOf(a.title), String.valueOf(b.title));
        // A zero from the collator can also mean titles that differ only in ways the collator
        // ignores.
        return result != 0 ? result : a.componentName.compareTo(b.componentName);
    }
}
