/*
 * Handles the answer to the current-conditions fetch. A non-empty body is saved and marked as
 * loaded before WeatherLoader.announceIfComplete runs. A failure clears that mark and broadcasts
 * action_get_weather_fail, limited to this app's own package.
 */
package com.brironia.weather;

import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.brironia.net.http.callback.WeatherFetchListener;

/**
 * Handles the current-conditions response, like WeatherBroadcastCallback does the hourly one.
 */
final class CurrentWeatherCallback implements WeatherFetchListener {
    @Override
    public void onSuccess(String jsonStr) {
        // A null or empty body changes nothing: nothing is saved, the flag is left alone and no
        // failure broadcast goes out.
        if (!TextUtils.isEmpty(jsonStr)) {
            WeatherLoader.saveCurrentWeather(jsonStr);
            WeatherLoader.currentLoaded = true;
            WeatherLoader.announceIfComplete();
        }
    }

    @Override
    public void onFailure() {
        WeatherLoader.currentLoaded = false;
        LauncherApplication.getInstance().sendBroadcast(new Intent("action_get_weather_fail")
                .setPackage(LauncherApplication.getInstance().getPackageName()));
    }
}
