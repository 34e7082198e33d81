package com.locker.lib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the closed lock-screen plug-in SDK (not served by any registry): it keeps the
 * double-tap-lock switch and the service state in preferences. The plug-in itself, with its
 * password, is a separate app, so hasPassword() is false until that app sets one.
 */
public final class LockerManager {
    private static LockerManager instance;
    private final Context context;
    private final SharedPreferences prefs;
    private boolean serviceRunning;

    private LockerManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("locker_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized LockerManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LockerManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the lock service when the lock is switched on. */
    public void start() {
        if (isEnabled()) {
            startService();
        }
    }

    public void startService() {
        serviceRunning = true;
    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public boolean hasPassword() {
        return prefs.getBoolean("has_password", false);
    }

    public void enable() {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public void disable() {
        prefs.edit().putBoolean("enabled", false).apply();
    }

    /** Once the service has started, the plug-in takes the switched-on state. */
    public void refresh() {
        enable();
    }
}
