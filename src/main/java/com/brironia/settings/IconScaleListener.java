package com.brironia.settings;

/**
 * Told each new icon size factor the seek bar is moved to.
 */
interface IconScaleListener {
    void onIconScaleChanged(int factor);
}
