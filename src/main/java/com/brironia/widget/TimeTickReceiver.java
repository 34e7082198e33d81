package com.brironia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Redraws the time widget each minute and on a change of time or zone.
 */
final class TimeTickReceiver extends BroadcastReceiver {
    final IntentFilter filter = new IntentFilter();

    TimeTickReceiver() {
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TimeWidget.refreshWidget(context);
    }
}
