package com.brironia.u2c6.util;

import android.content.Context;

/**
 * The height of the status bar, as the system's dimension gives it.
 */
public final class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
