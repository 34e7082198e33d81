package com.brironia.u2c6.util;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * The on-screen navigation bar: there is one when the device has no menu key and the system
 * says it shows one.
 */
public final class NavigationBarUtils {
    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 ? context.getResources().getBoolean(id) : !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
