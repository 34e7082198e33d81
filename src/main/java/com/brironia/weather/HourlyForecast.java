/*
 * Holds one hourly forecast point and parses a response's "forecasts" array into a list of such
 * points, keeping only each entry's valid time and temperature.
 */
package com.brironia.weather;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HourlyForecast {
    public long validTime;
    public int temperature;

    /**
     * Parses the "forecasts" array of an hourly forecast response.
     */
    public static List<HourlyForecast> parseHourlyForecasts(final String jsonStrs) {
        // Empty input, a missing array and an empty array each give null rather than an empty
        // list, so callers must check for null.
        if (TextUtils.isEmpty(jsonStrs)) {
            return null;
        }
        ArrayList<HourlyForecast> list = null;
        try {
            final JSONObject json = new JSONObject(jsonStrs);
            final JSONArray forecasts = json.optJSONArray("forecasts");
            if (forecasts == null || forecasts.length() <= 0) {
                return null;
            }
            // 24 is only the initial capacity; longer arrays are still parsed in full.
            list = new ArrayList<HourlyForecast>(24);
            for (int n = forecasts.length(), i = 0; i < n; i++) {
                final JSONObject fc = forecasts.getJSONObject(i);
                HourlyForecast hourly = new HourlyForecast();
                hourly.validTime = fc.optLong("fcst_valid");
                // A missing or non-numeric temp becomes -100.
                hourly.temperature = fc.optInt("temp", -100);
                list.add(hourly);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // on a parse error the items read so far are returned
        return list;
    }
}
