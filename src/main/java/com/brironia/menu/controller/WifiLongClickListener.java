/*
 * Opens the system Wi-Fi settings on a long press of the Wi-Fi tile, through
 * ActivityHelper.startActivitySafely.
 */
package com.brironia.menu.controller;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.brironia.ActivityHelper;

final class WifiLongClickListener implements View.OnLongClickListener {
    final WifiController controller;

    WifiLongClickListener(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onLongClick(View v) {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ActivityHelper.startActivitySafely(controller.context, i);
        // Returning true consumes the long press, so the tile's tap handler does not also run.
        return true;
    }
}
