/*
 * Stores the city name found in the response's "location" object and then triggers a weather
 * refresh. The failure path also refreshes, so a failed name lookup still leads to an update.
 */
package com.brironia.weather;

import android.content.Context;
import android.text.TextUtils;

import com.brironia.AppPreferences;
import com.brironia.net.http.callback.WeatherFetchListener;

import org.json.JSONObject;

final class CityNameCallback implements WeatherFetchListener{
    private Context c;
    
    CityNameCallback(Context c) {
        this.c = c;
    }
    
	@Override
	public void onSuccess(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject location = jsonObject.optJSONObject("location");
                String cityName = location.optString("city");
                AppPreferences.getInstance().setCityName(cityName);
            } catch (Exception e) {
            
            }
            // Runs even when parsing threw, for example when "location" is missing; in that case
            // the stored city name is left as it was.
            if (c != null) {
                WeatherLoader.refresh(c);
            }
        }
    }

    @Override
    public void onFailure() {
        if (c != null) {
            WeatherLoader.refresh(c);
        }
    }
}
