package com.brironia;

/**
 * The one-second tick of the live clock and calendar icons.
 */
final class FlashLightClickListener implements Runnable {
    @Override
    public final void run() {
        ViewInvalidator.onTick();
    }
}
