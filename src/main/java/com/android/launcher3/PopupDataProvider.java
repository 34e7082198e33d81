package com.android.launcher3;

import java.util.HashMap;

/**
 * Notification counts per package, shown as badges on the home-screen icons.
 */
public class PopupDataProvider {
    private final Launcher launcher;
    private final HashMap<String, Integer> counts = new HashMap<>();

    PopupDataProvider(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onNotificationCountChanged(String packageName, int count) {
        if (count > 0) {
            counts.put(packageName, count);
        } else {
            counts.remove(packageName);
        }
        launcher.mWorkspace.updateBadges(this);
        launcher.mHotseat.updateBadges(this);
    }

    public int getBadgeCount(String packageName) {
        Integer count = counts.get(packageName);
        return count == null ? 0 : count;
    }

    /** Takes away every badge shown, as when badges are switched off. */
    public void clearLauncherIconBadges() {
        counts.clear();
        launcher.mWorkspace.updateBadges(this);
        launcher.mHotseat.updateBadges(this);
    }
}
