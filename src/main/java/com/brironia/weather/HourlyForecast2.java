/*
 * One hourly row as display text, each field empty until set.
 */
package com.brironia.weather;

public final class HourlyForecast2 {
  public String hour = "";
  public String period = "";
  public String temperature = "";
  public String temperatureText = "";
}
