package com.brironia.leftpage;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the clock of the left page to show the current time again.
 */
public final class WidgetUpdater {
    public static final String ACTION_UPDATE = "com.ioslauncher.prime.action.UPDATE_WIDGETS";

    public static void update(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE).setPackage(context.getPackageName()));
    }
}
