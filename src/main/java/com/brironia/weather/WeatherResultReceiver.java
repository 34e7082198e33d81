/*
 * Listens for the weather load's success and failure broadcasts for the weather screen. Both stop
 * the swipe spinner; success also refreshes the views. Each shows its own toast.
 */
package com.brironia.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.ioslauncher.prime.R;

final class WeatherResultReceiver extends BroadcastReceiver {
    final WeatherActivity activity;
    /**
     * Set up once in the constructor with both actions, so the registered receiver hears only
     * these two.
     */
    private IntentFilter filter = new IntentFilter();

    public WeatherResultReceiver(WeatherActivity activity) {
        this.activity = activity;
        filter.addAction("action_get_weather_success");
        filter.addAction("action_get_weather_fail");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_get_weather_success".equals(intent.getAction())) {
            activity.refreshLayout.setRefreshing(false);
            activity.updateViews();
            Toast.makeText(activity, activity.getString(R.string.md), Toast.LENGTH_SHORT)
                    .show();
        } else if ("action_get_weather_fail".equals(intent.getAction())) {
            activity.refreshLayout.setRefreshing(false);
            Toast.makeText(activity, activity.getString(R.string.mc), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Nothing is delivered until this is called; constructing the receiver alone does not register
     * it.
     */
    public void register() {
        activity.registerReceiver(this, filter);
    }
}
