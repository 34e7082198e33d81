/*
 * Turns a JSON forecast response into one DailyForecast per entry of its forecasts array. Each
 * entry gets its valid time, temperature limits, sun times and expiry, plus a ForecastPart for the
 * day half and for the night half when they are present. A missing temperature becomes -100, which
 * WeatherLoader shows as "--".
 */
package com.brironia.weather;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DailyForecast {
    public ForecastPart day;
    public long expireTime;
    public int maxTemp;
    public int minTemp;
    public ForecastPart night;
    public String sunrise;
    public String sunset;
    public long validTime;

    /**
     * Returns null for null or empty text, when forecasts is missing or empty, or when parsing
     * fails before the first entry. A failure later returns the entries parsed so far, because the
     * list exists before the loop and the exception is only printed.
     */
    public static List<DailyForecast> parse(String str) {
        List<DailyForecast> list = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray forecastArray = new JSONObject(str).optJSONArray("forecasts");
                if (forecastArray != null) {
                    if (forecastArray.length() > 0) {
                        // 10 is only the starting capacity; the list grows for longer arrays.
                        list = new ArrayList<>(10);
                        int length = forecastArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = forecastArray.getJSONObject(i);
                            DailyForecast dailyForecast = new DailyForecast();
                            // Times are kept as read; WeatherLoader multiplies validTime by 1000
                            // to get milliseconds.
                            dailyForecast.validTime = item.optLong("fcst_valid");
                            dailyForecast.maxTemp = item.optInt("max_temp", -100);
                            dailyForecast.minTemp = item.optInt("min_temp", -100);
                            dailyForecast.sunrise = item.optString("sunrise");
                            dailyForecast.sunset = item.optString("sunset");
                            dailyForecast.expireTime = item.optLong("expire_time_gmt");
                            JSONObject dayJson = item.optJSONObject("day");
                            if (dayJson != null) {
                                dailyForecast.day = new ForecastPart();
                                dailyForecast.day.temperature = dayJson.optInt("temp", -100);
                                dailyForecast.day.iconCode = dayJson.optInt("icon_code");
                                dailyForecast.day.iconExtended = dayJson.optInt("icon_extd");
                                dailyForecast.day.humidity = dayJson.optInt("rh");
                                dailyForecast.day.windSpeed = dayJson.optInt("wspd");
                                dailyForecast.day.windDirection = dayJson.optInt("wdir");
                            }
                            // item is reused for the night object, so the entry itself is no
                            // longer reachable after this line; all of its own fields are read
                            // above.
                            item = item.optJSONObject("night");
                            if (item != null) {
                                dailyForecast.night = new ForecastPart();
                                dailyForecast.night.temperature = item.optInt("temp", -100);
                                dailyForecast.night.iconCode = item.optInt("icon_code");
                                dailyForecast.night.iconExtended = item.optInt("icon_extd");
                                dailyForecast.night.humidity = item.optInt("rh");
                                dailyForecast.night.windSpeed = item.optInt("wspd");
                                dailyForecast.night.windDirection = item.optInt("wdir");
                            }
                            list.add(dailyForecast);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
