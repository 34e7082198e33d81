/*
 * Holds the weather shown on screen: current conditions as display strings, the daily and ten-day
 * forecast lists, and status fields.
 */
package com.brironia.weather;

import java.util.ArrayList;
import java.util.List;

public final class WeatherInfo {
    public String city;
    public String condition;
    public String temperature;
    public String summary = "";
    public String windSpeed = "";
    public String humidity = "";
    public String iconUrl;
    /**
     * Both lists start empty rather than null, so the adapters can size them before data arrives.
     */
    public List<ForecastItem> forecasts = new ArrayList();
    public List<HourlyForecast2> tenDayForecasts = new ArrayList();
    public int status;
    boolean loaded;
}
