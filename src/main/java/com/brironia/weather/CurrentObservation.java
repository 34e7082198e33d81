package com.brironia.weather;

import org.json.JSONObject;

/**
 * The current conditions of the weather service's observation answer.
 */
final class CurrentObservation {
    int temperature;
    int iconCode;
    int windSpeed;
    String windDirection;
    /** "D" by day, "N" by night. */
    String dayIndicator;
    /** ISO-8601 local times. */
    String sunrise;
    String sunset;

    /** Null when the text is no observation. */
    static CurrentObservation parse(String json) {
        try {
            JSONObject observation = new JSONObject(json).getJSONObject("observation");
            CurrentObservation current = new CurrentObservation();
            current.temperature = observation.optInt("temp", -100);
            current.iconCode = observation.optInt("wx_icon", -1);
            current.windSpeed = observation.optInt("wspd");
            current.windDirection = observation.optString("wdir_cardinal");
            current.dayIndicator = observation.optString("day_ind");
            current.sunrise = observation.optString("sunrise");
            current.sunset = observation.optString("sunset");
            return current;
        } catch (Exception e) {
            return null;
        }
    }
}
