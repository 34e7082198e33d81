/*
 * Connects the swipe-to-refresh gesture on the weather screen to a new weather load.
 * WeatherResultReceiver stops the spinner when the success or failure broadcast arrives.
 */
package com.brironia.weather;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WeatherActivity activity;

    RefreshListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        WeatherLoader.refresh(activity);
    }
}
