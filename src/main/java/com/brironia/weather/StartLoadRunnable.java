package com.brironia.weather;

import android.view.View;

import com.brironia.location.DefaultLocationSource;

/**
 * Shows progress and marks the screen as locating before the lookup starts. Any failure to create
 * or start the lookup hides the progress again and clears the locating mark.
 */
final class StartLoadRunnable implements Runnable {
    final WeatherCityActivity activity;

    StartLoadRunnable(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.isLocating = true;
        WeatherCityActivity.startLocating(activity);
        try {
            activity.lookupTask = new WeatherLocationCallback(this,
                    activity.getApplicationContext(), new DefaultLocationSource());
            activity.lookupTask.start();
        } catch (SecurityException e) {
            activity.progressBar.setVisibility(View.GONE);
            activity.isLocating = false;
        } catch (Exception e) {
            activity.progressBar.setVisibility(View.GONE);
            activity.isLocating = false;
        }
    }
}
