/*
 * Maps each weather code to a condition string and an icon in two steps. KIND gives the kind of
 * each code, and that kind is an index into STRINGS and DRAWABLES. The static block then flattens
 * both steps into iconStringIds and iconDrawableIds, which are indexed directly by code.
 */
package com.brironia.weather;

import com.ioslauncher.prime.R;

/**
 * Condition text and icon of each weather code 0..47 of the weather service.
 */
final class WeatherIconResources {
    private static final int STORM = 0, RAIN = 1, SNOW = 2, FOG = 3, WIND = 4, CLOUDY = 5, PARTLY = 6, CLEAR = 7, NONE = 8;
    /** The kind of weather of each code. */
    private static final int[] KIND = {
            STORM, STORM, STORM, STORM, STORM, RAIN, RAIN, RAIN, RAIN, RAIN,     // 0-9
            RAIN, RAIN, RAIN, SNOW, SNOW, SNOW, SNOW, SNOW, SNOW, FOG,           // 10-19
            FOG, FOG, FOG, WIND, WIND, WIND, CLOUDY, CLOUDY, CLOUDY, PARTLY,     // 20-29
            PARTLY, CLEAR, CLEAR, CLEAR, CLEAR, RAIN, CLEAR, STORM, STORM, RAIN, // 30-39
            RAIN, SNOW, SNOW, SNOW, NONE, RAIN, SNOW, STORM};                    // 40-47
    /**
     * Indexed by the kind constants, so the order of this table and of DRAWABLES must follow STORM
     * through NONE.
     */
    private static final int[] STRINGS = {R.string.weather_storm, R.string.weather_rain, R.string.weather_snow,
            R.string.weather_fog, R.string.weather_wind, R.string.weather_cloudy, R.string.weather_partly_cloudy,
            R.string.weather_clear, R.string.mu};
    private static final int[] DRAWABLES = {R.drawable.weather_storm, R.drawable.weather_rain, R.drawable.weather_snow,
            R.drawable.weather_fog, R.drawable.weather_wind, R.drawable.weather_cloudy, R.drawable.weather_partly_cloudy,
            R.drawable.weather_clear, R.drawable.ex};

    static final int[] iconStringIds = new int[KIND.length];
    static final int[] iconDrawableIds = new int[KIND.length];

    static {
        // Example: code 35 has kind RAIN (1), so entry 35 of each table gets weather_rain. Both
        // tables hold 48 entries, and any code outside 0..47 throws
        // ArrayIndexOutOfBoundsException.
        for (int code = 0; code < KIND.length; code++) {
            iconStringIds[code] = STRINGS[KIND[code]];
            iconDrawableIds[code] = DRAWABLES[KIND[code]];
        }
    }
}
