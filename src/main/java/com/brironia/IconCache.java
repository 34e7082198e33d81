package com.brironia;

import android.content.Context;

/**
 * The icon size of the home screen, for the icons this app draws itself.
 */
public final class IconCache {
    private static int iconSize;

    public static void setIconSize(Context context, int size) {
        iconSize = size;
    }

    public static int getIconSize() {
        return iconSize;
    }
}
