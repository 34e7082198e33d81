/*
 * Broadcast receiver owned by a WeatherLayer, which registers it with this filter on attach and
 * unregisters it on detach. Both a successful weather fetch and a temperature-type change make the
 * layer rebind from WeatherLoader.cachedWeather. For the type change, the data is unchanged, but
 * bindWeather reads the unit preference again and redraws the temperatures.
 */
package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brironia.weather.WeatherLoader;

/**
 * 获取天气更新广播
 *
 */

final class WeatherUpdateReceiver extends BroadcastReceiver {

    public WeatherUpdateReceiver(WeatherLayer weatherlayer) {
        filter = new IntentFilter();
        layer = weatherlayer;
        filter.addAction("action_get_weather_success");
        filter.addAction("action_changed_temperature_type");
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_get_weather_success")) {

            // If cachedWeather is null, bindWeather leaves the views unchanged.
            layer.bindWeather(WeatherLoader.cachedWeather);
        } else if (action.equals("action_changed_temperature_type")) {
            layer.bindWeather(WeatherLoader.cachedWeather);
        }
    }

    final WeatherLayer layer;
    IntentFilter filter;
}
