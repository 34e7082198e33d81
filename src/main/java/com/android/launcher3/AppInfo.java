/*
 * Builds the entry for one launchable activity: the component, its label as title, and a launcher
 * intent that starts it in a new task.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A launchable activity as the package manager lists it.
 */
public class AppInfo extends ItemInfo {
    public AppInfo(ComponentName component, CharSequence label) {
        componentName = component;
        title = label;
        // RESET_TASK_IF_NEEDED lets a task already running for the app be brought back in its
        // launch state.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
