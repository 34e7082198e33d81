/*
 * Weather for one half of a day, filled by DailyForecast.parse.
 */
package com.brironia.weather;

public final class ForecastPart {

  public int temperature;
  public int iconCode = -1;
  public int iconExtended;
  public int humidity;
  public int windSpeed;
  public int windDirection;
}
