/*
 * Fetches weather for the stored city with three HTTP requests (current conditions, daily
 * forecast, hourly forecast) and keeps each answer's JSON in AppPreferences. Once all three flags
 * are true, it rebuilds a WeatherInfo from the stored text and broadcasts a success intent to this
 * app only. The flags are shared static state: refresh clears each one just before its request,
 * and announceIfComplete does nothing until all are set. assembleWeather reads only saved JSON, so
 * each answer must be saved before the check that can trigger it. Other entry points start city
 * lookups by IP address, coordinates or search text.
 */
package com.brironia.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.brironia.AppPreferences;
import com.brironia.net.http.callback.WeatherFetchListener;
import com.brironia.net.http.request.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class WeatherLoader {
    /**
     * assembleWeather replaces this only on success, so a failed rebuild leaves the previous
     * value.
     */
    public static WeatherInfo cachedWeather;
    static boolean currentLoaded;
    static boolean forecastLoaded;
    static boolean hourlyLoaded;
    /**
     * One shared callback instance per request kind, reused on every refresh.
     */
    private static WeatherFetchListener currentCallback = new CurrentWeatherCallback();
    private static WeatherFetchListener forecastCallback = new ForecastWeatherCallback();
    private static WeatherFetchListener hourlyCallback = new WeatherBroadcastCallback();

    /**
     * Each save stores a raw response body for assembleWeather to parse later.
     */
    static void saveCurrentWeather(String json) {
        AppPreferences.getInstance().setCurrentWeatherJson(json);
    }

    static void saveDailyForecast(String json) {
        AppPreferences.getInstance().setWeatherJson(json);
    }

    static void saveHourlyForecast(String json) {
        AppPreferences.getInstance().set24HoursWeatherJson(json);
    }

    /** Once all three answers are in, the weather is assembled and announced. */
    static void announceIfComplete() {
        if (currentLoaded && forecastLoaded && hourlyLoaded) {
            assembleWeather();
            // setPackage limits delivery to receivers in this app's package.
            LauncherApplication.getInstance().sendBroadcast(new Intent("action_get_weather_success")
                    .setPackage(LauncherApplication.getInstance().getPackageName()));
        }
    }

    /**
     * Does nothing unless a city name is stored and its location splits on commas into exactly two
     * parts, which become the first and second URL arguments. For example "51.5,-0.1" gives "51.5"
     * and "-0.1", while "51.5" or "1,2,3" starts no request.
     */
    public static void refresh(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences != null) {
            String cityName = preferences.getCityName();
            String cityLocation = preferences.getCityLocation();
            if (!TextUtils.isEmpty(cityName)) {
                if (!TextUtils.isEmpty(cityLocation)) {
                    String[] cityLocArray = cityLocation.split(",");
                    if (cityLocArray.length == 2) {
                        // Clearing the flag before sending keeps announceIfComplete from firing on
                        // a flag left true by an earlier round.
                        currentLoaded = false;
                        HttpRequest currentObservation = new HttpRequest(context, currentCallback);
                        String url = WeatherApi.currentObservationUrl(cityLocArray[0], cityLocArray[1]);
                        // Only Errors are caught; one is printed and the next request still goes
                        // out.
                        try {
                            currentObservation.execute(url);
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        forecastLoaded = false;
                        HttpRequest dailyForecast = new HttpRequest(context, forecastCallback);
                        url = WeatherApi.dailyForecastUrl(cityLocArray[0], cityLocArray[1]);
                        try {
                            dailyForecast.execute(url);
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        hourlyLoaded = false;
                        HttpRequest hourlyForecast = new HttpRequest(context, hourlyCallback);
                        url = WeatherApi.hourlyForecastUrl(cityLocArray[0], cityLocArray[1]);
                        try {
                            hourlyForecast.execute(url);
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null and leaves cachedWeather unchanged when any of the three stored strings is
     * empty or any parser returns null. Otherwise it builds the result, caches it and returns it.
     */
    public static WeatherInfo assembleWeather() {
        WeatherInfo weatherInfo = null;
        AppPreferences preferences = AppPreferences.getInstance();
        String currentObservation = preferences.getCurrentWeatherJson();
        String dailyForecast = preferences.getWeatherJson();
        String hourlyForecast = preferences.get24HoursWeatherJson();
        if (!TextUtils.isEmpty(currentObservation) && !TextUtils.isEmpty(dailyForecast) && !TextUtils.isEmpty(hourlyForecast)) {
            CurrentObservation current = CurrentObservation.parse(currentObservation);
            List<DailyForecast> daily = DailyForecast.parse(dailyForecast);
            List<HourlyForecast> hourly = HourlyForecast.parseHourlyForecasts(hourlyForecast);
            if (!(current == null || daily == null || hourly == null)) {
                WeatherInfo result = new WeatherInfo();
                result.summary = preferences.getCityName();
                result.windSpeed = String.valueOf(current.temperature);
                result.humidity = WeatherUtils.toFahrenheit(result.windSpeed);
                result.status = current.iconCode;
                result.city = String.valueOf(current.windSpeed);
                result.temperature = current.windDirection;
                // A dayIndicator of "N" sets loaded to true; any other value, null included, sets
                // it false.
                result.loaded = TextUtils.equals(current.dayIndicator, "N");
                result.condition = extractTime(current.sunrise);
                result.iconUrl = extractTime(current.sunset);
                List<ForecastItem> forecasts = new ArrayList<>();
                // Each daily entry takes the day icon, else the night icon; a forecast with
                // neither keeps ForecastItem's default icon code.
                for (DailyForecast forecast : daily) {
                    ForecastItem twoDayForecast = new ForecastItem();
                    if (forecast.day != null) {
                        twoDayForecast.iconCode = forecast.day.iconCode;
                    } else if (forecast.night != null) {
                        twoDayForecast.iconCode = forecast.night.iconCode;
                    }
                    // -100 is the parser's default for a missing temperature and is shown as "--"
                    // in both units.
                    if (forecast.maxTemp == -100) {
                        twoDayForecast.highTempC = "--";
                        twoDayForecast.highTempF = "--";
                    } else {
                        twoDayForecast.highTempC = String.valueOf(forecast.maxTemp);
                        twoDayForecast.highTempF = WeatherUtils.toFahrenheit(twoDayForecast.highTempC);
                    }
                    if (forecast.minTemp == -100) {
                        twoDayForecast.lowTempC = "--";
                        twoDayForecast.lowTempF = "--";
                    } else {
                        twoDayForecast.lowTempC = String.valueOf(forecast.minTemp);
                        twoDayForecast.lowTempF = WeatherUtils.toFahrenheit(twoDayForecast.lowTempC);
                    }
                    Calendar calendar = Calendar.getInstance();
                    // validTime is in seconds, so it is scaled to milliseconds. Calendar then
                    // gives DAY_OF_WEEK with Sunday as 1 and MONTH counting January as 0, in the
                    // default time zone.
                    calendar.setTimeInMillis(forecast.validTime * 1000);
                    twoDayForecast.weekday = calendar.get(Calendar.DAY_OF_WEEK);
                    twoDayForecast.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    twoDayForecast.month = calendar.get(Calendar.MONTH);
                    forecasts.add(twoDayForecast);
                }
                result.forecasts.clear();
                result.forecasts.addAll(forecasts);
                List<HourlyForecast2> hourlyList = new ArrayList<>();
                // Both formats use the default locale and time zone; "hh" is the 12-hour clock
                // from 01 to 12, and "a" is the AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("hh");
                SimpleDateFormat periodFormat = new SimpleDateFormat("a");
                for (HourlyForecast hourlyItem : hourly) {
                    HourlyForecast2 hourlyEntry = new HourlyForecast2();
                    if (hourlyItem.temperature == -100) {
                        hourlyEntry.temperature = "--";
                        hourlyEntry.temperatureText = "--";
                    } else {
                        hourlyEntry.temperature = String.valueOf(hourlyItem.temperature);
                        hourlyEntry.temperatureText = WeatherUtils.toFahrenheit(hourlyEntry.temperature);
                    }
                    if (hourlyItem.validTime != 0) {
                        long time = hourlyItem.validTime * 1000;
                        Date date = new Date(time);
                        hourlyEntry.hour = dateFormat.format(date);
                        // Drops a leading zero, so "09" becomes "9" while "10" to "12" stay as
                        // they are.
                        if (!TextUtils.isEmpty(hourlyEntry.hour) && hourlyEntry.hour.length() == 2 && hourlyEntry.hour.startsWith("0")) {
                            hourlyEntry.hour = hourlyEntry.hour.substring(1);
                        }
                        hourlyEntry.period = periodFormat.format(date);
                    } else {
                        hourlyEntry.hour = "--";
                        hourlyEntry.period = "AM";
                    }
                    hourlyList.add(hourlyEntry);
                }
                result.tenDayForecasts.clear();
                result.tenDayForecasts.addAll(hourlyList);
                cachedWeather = result;
                weatherInfo = result;
            }
        }
        return weatherInfo;
    }

    // Takes the HH:mm part of an ISO-8601 timestamp
    private static String extractTime(String date) {
        // Strings of 16 characters or fewer give an empty result, so substring(11, 16) is never
        // out of range.
        if (TextUtils.isEmpty(date) || date.length() <= 16) {
            return "";
        }
        return date.substring(11, 16);
    }

    /**
     * Looks up the city by IP address only while no city location is stored; CityLocationCallback
     * handles the answer, and any failure to start is ignored.
     */
    public static void locateByIp(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        if (TextUtils.isEmpty(preferences.getCityLocation())) {
            try {
                new HttpRequest(context, new CityLocationCallback(context)).execute("http://ip-api.com/json");
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Starts a city lookup for the given coordinates; the answer goes to CityNameCallback, and any
     * failure to start is ignored.
     */
    public static void fetchByCoordinates(Context context, String latitude, String longitude) {
        try {
            new HttpRequest(context, new CityNameCallback(context)).execute(WeatherApi.locationPointUrl(latitude, longitude));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Starts a city search for the typed query; results go to CityAutoCompleteCallback, and any
     * failure to start is ignored.
     */
    public static void fetchByCityName(Context context, String query) {
        try {
            new HttpRequest(context, new CityAutoCompleteCallback(context)).execute(WeatherApi.locationSearchUrl(query));
        } catch (Throwable ignored) {
        }
    }
}
