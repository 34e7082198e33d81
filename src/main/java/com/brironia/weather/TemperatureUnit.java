package com.brironia.weather;

/**
 * Display unit for temperatures. NONE carries value 0.
 */
public enum TemperatureUnit {
    NONE(0),
    /**
     * When the temperature is measured in Celsius.
     */
    C(1),
    /**
     * When the temperature is measured in Fahrenheit.
     */
    F(2);

    public int value;

    TemperatureUnit(int value) {
        this.value = value;
    }
}
