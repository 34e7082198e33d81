/*
 * Handles the hourly forecast response within a three-part weather load. It stores the data and
 * marks the hourly part done; once the forecast and current parts are also marked done, it
 * assembles the weather and broadcasts success. A failure clears the hourly flag and broadcasts
 * failure immediately.
 */
package com.brironia.weather;

import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.brironia.net.http.callback.WeatherFetchListener;

final class WeatherBroadcastCallback implements WeatherFetchListener {
    @Override
    public void onSuccess(final String jsonStr) {
        // An empty body sends neither broadcast and leaves the flag unchanged.
        if (!TextUtils.isEmpty(jsonStr)) {
            WeatherLoader.saveHourlyForecast(jsonStr);
            WeatherLoader.hourlyLoaded = true;
            // If either of the other flags is still false, nothing is sent from here.
            if (WeatherLoader.forecastLoaded && WeatherLoader.currentLoaded) {
                WeatherLoader.assembleWeather();
                Intent intent = new Intent();
                intent.setAction("action_get_weather_success");
                intent.setPackage("com.ioslauncher.prime");
                LauncherApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onFailure() {
        WeatherLoader.hourlyLoaded = false;
        Intent intent = new Intent();
        intent.setAction("action_get_weather_fail");
        intent.setPackage("com.ioslauncher.prime");
        LauncherApplication.getInstance().sendBroadcast(intent);
    }

}
