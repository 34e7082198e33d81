/*
 * Integer constants for the cached flash-support state; STATE_UNKNOWN means the hardware check has
 * not run yet.
 */
package com.brironia.flashlight;

final class FlashLightMode {
    public static final int STATE_AVAILABLE = 2;
    public static final int STATE_UNAVAILABLE = 3;
    public static final int STATE_UNKNOWN = 1;
    private static final int[] STATES = {STATE_UNKNOWN, STATE_AVAILABLE, STATE_UNAVAILABLE};

    protected FlashLightMode() {
    }
}
