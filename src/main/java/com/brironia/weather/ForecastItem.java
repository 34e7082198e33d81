/*
 * One day's forecast, with temperatures kept as display strings in both units.
 */
package com.brironia.weather;

public final class ForecastItem {
    public int dayOfMonth;
    /**
     * -1 makes setIconImage show its fallback image.
     */
    public int iconCode = -1;
    public String lowTempC = "";
    public String lowTempF = "";
    public int month;
    public String highTempC = "";
    public String highTempF = "";
    public int weekday;
}
