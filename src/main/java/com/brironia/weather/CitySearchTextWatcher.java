/*
 * Drives city searches from the city screen's text field. Each change first checks for a connected
 * network, then cancels the activity's pending search timer and schedules a new one, so quick
 * keystrokes replace the pending search. It also shows the clear button while there is text and
 * hides it when the field is emptied.
 */
package com.brironia.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ioslauncher.prime.R;
import com.brironia.ToastUtil;

final class CitySearchTextWatcher implements TextWatcher {
    final WeatherCityActivity activity;

    CitySearchTextWatcher(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The device counts as online if any network the system reports is CONNECTED. A missing
        // service or a missing list leaves it offline.
        boolean isNetworkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArr = connectivityManager
                    .getAllNetworkInfo();
            if (networkInfoArr != null) {
                for (int i = 0; i < networkInfoArr.length; i++) {
                    if (networkInfoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkConnected = true;
                        break;
                    }
                }
            }
        }
        // When offline, it only shows a short toast and returns, leaving the clear button and the
        // timer as they were.
        if (!isNetworkConnected) {
            ToastUtil.show2(activity, R.string.d7, Toast.LENGTH_SHORT);
            return;
        }
        if (s.length() != 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            if (activity.searchTimer != null) {
                WeatherCityActivity.cancelSearchTimer(activity.searchTimer);
            }
            activity.searchTimer = WeatherCityActivity
                    .scheduleSearchTimer(activity);
        } else {
            // Emptying the field cancels the pending timer without scheduling a new one.
            activity.clearButton.setVisibility(View.INVISIBLE);
            if (activity.searchTimer != null) {
                WeatherCityActivity.cancelSearchTimer(activity.searchTimer);
            }
        }
    }
}
