/*
 * Reports whether the resources' current configuration lays text out right to left.
 */
package com.android.launcher3;

import android.content.res.Resources;
import android.view.View;

public final class Utilities {
    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
