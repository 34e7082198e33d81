/*
 * Runs on the Timer's thread and posts message 1 to the activity's search handler, which moves the
 * search step onto that handler's thread.
 */
package com.brironia.weather;

import android.os.Message;

import java.util.TimerTask;

final class SearchTimerTask extends TimerTask {
    final WeatherCityActivity activity;

    SearchTimerTask(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.searchHandler.sendMessage(message);
    }
}
