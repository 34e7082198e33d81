package com.android.launcher3;

import android.content.Intent;

/**
 * Hooks a Launcher subclass installs with setLauncherCallbacks; the Launcher calls each at the
 * matching point of its own life cycle.
 */
public interface LauncherCallbacks {
    void onCreate();
    void onDestroy();
    void onPostCreate();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    boolean hasCustomContentToLeft();
    void populateCustomContentContainer();
}
