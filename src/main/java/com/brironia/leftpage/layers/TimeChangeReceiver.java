package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brironia.leftpage.WidgetUpdater;

import java.util.Calendar;

/**
 * Turns the flip clock to the new time and rewrites the date each minute, on a change of time
 * or zone, and when the widgets ask for a refresh.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
    final TimeLayer layer;
    final IntentFilter intentFilter = new IntentFilter();

    TimeChangeReceiver(TimeLayer layer) {
        this.layer = layer;
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(WidgetUpdater.ACTION_UPDATE);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Calendar now = Calendar.getInstance();
        TimeLayer.updateTimeAnimated(layer, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        layer.updateDate();
    }
}
