package com.android.launcher3;

import android.content.Context;

import com.brironia.AppPreferences;

/**
 * The grid of the home screen: rows and columns of a page and icons in the hotseat, as the grid
 * settings store them (0 there means "not set", so the default applies).
 */
public class InvariantDeviceProfile {
    public int numRows;
    public int numColumns;
    public int numHotseatIcons;
    private DeviceProfile profile;

    InvariantDeviceProfile() {
        AppPreferences prefs = AppPreferences.getInstance();
        numRows = prefs != null && prefs.getWorkspaceRows() > 0 ? prefs.getWorkspaceRows() : 6;
        numColumns = prefs != null && prefs.getWorkspaceColumns() > 0 ? prefs.getWorkspaceColumns() : 4;
        numHotseatIcons = prefs != null && prefs.getHotseatIconCount() > 0 ? prefs.getHotseatIconCount() : 4;
    }

    public DeviceProfile getDeviceProfile(Context context) {
        if (profile == null) {
            profile = new DeviceProfile(context, this);
        }
        return profile;
    }
}
