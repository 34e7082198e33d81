/*
 * Handles a response that resolves the device location to coordinates and a city. Only a "success"
 * status stores the city name and the coordinates in the preferences and then starts a weather
 * fetch for those coordinates. Failures and any other status leave the stored values untouched.
 */
package com.brironia.weather;

import android.content.Context;
import android.text.TextUtils;

import com.brironia.AppPreferences;
import com.brironia.net.http.callback.WeatherFetchListener;

import org.json.JSONObject;

final class CityLocationCallback implements WeatherFetchListener{
    private Context c;

    CityLocationCallback(Context c) {
        this.c = c;
    }
    
	@Override
	public void onSuccess(final String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String lat = jsonObject.optString("lat");
                String lon = jsonObject.optString("lon");
                String status = jsonObject.optString("status");
                String city = jsonObject.optString("city");
                if (TextUtils.equals(status, "success")) {
                    AppPreferences pref = AppPreferences.getInstance();
                    pref.setCityName(city);
                    // Stored as one string; for example, lat 51.5 and lon -0.12 become
                    // "51.5,-0.12".
                    pref.setCityLocation(lat + "," + lon);
                    if (c != null) {
                        WeatherLoader.fetchByCoordinates(c, lat, lon);
                    }
                }
            } catch (Exception e) {
                
            }
        }
	}

	@Override
	public void onFailure() {
	
	}

}
