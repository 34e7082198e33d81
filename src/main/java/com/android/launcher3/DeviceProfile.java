/*
 * Computes sizes for this display once, from the context: the icon size in pixels, from a 56dp
 * base scaled by the icon-size setting, and whether the screen is landscape. It also keeps
 * layout-change listeners without duplicates, and notifyLauncherLayoutChanged calls them in the
 * order they were added.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;

import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;

import java.util.ArrayList;

/**
 * Sizes of the home screen for this display: the icon size follows the icon-size setting.
 */
public class DeviceProfile {
    public interface LauncherLayoutChangeListener {
        void onLauncherLayoutChanged();
    }

    public final InvariantDeviceProfile inv;
    public final int iconSizePx;
    private final boolean isLandscape;
    private final ArrayList<LauncherLayoutChangeListener> listeners = new ArrayList<>();

    DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        // Without AppPreferences, factor 2 is used.
        int factor = AppPreferences.getInstance() != null ? AppPreferences.getInstance().getAppIconSizeFactor() : 2;
        // With density 3, a scale of 1.0 gives 168px, and a scale of 0.9 gives 151 (151.2
        // truncated by the cast).
        iconSizePx = (int) (56 * context.getResources().getDisplayMetrics().density * ActivityHelper.getScaleFactor(factor));
        // The orientation is read once, at construction.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The hotseat stands at the side in landscape. */
    public boolean isVerticalBarLayout() {
        return isLandscape;
    }

    public void addLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        // The duplicate check stops a listener from being called twice for one change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        listeners.remove(listener);
    }

    void notifyLauncherLayoutChanged() {
        // Iterating a copy lets a listener remove itself during the call without a
        // ConcurrentModificationException.
        for (LauncherLayoutChangeListener listener : new ArrayList<>(listeners)) {
            listener.onLauncherLayoutChanged();
        }
    }
}
