package com.android.launcher3;

import android.content.Context;

/**
 * Process-wide home-screen state: the grid, the app model and the icon cache.
 */
public class LauncherAppState {
    private static LauncherAppState instance;

    private final Context context;
    private InvariantDeviceProfile invariantDeviceProfile;
    private final LauncherModel model;
    private final IconCache iconCache;

    private LauncherAppState(Context context) {
        this.context = context;
        iconCache = new IconCache(context);
        model = new LauncherModel(context, iconCache);
    }

    public static synchronized LauncherAppState getInstance(Context context) {
        // One per application: a new application (as after a restart) starts afresh.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LauncherAppState(context.getApplicationContext());
        }
        return instance;
    }

    /** The grid is read from the settings once, when the home screen first needs it. */
    public synchronized InvariantDeviceProfile getInvariantDeviceProfile() {
        if (invariantDeviceProfile == null) {
            invariantDeviceProfile = new InvariantDeviceProfile();
        }
        return invariantDeviceProfile;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }
}
