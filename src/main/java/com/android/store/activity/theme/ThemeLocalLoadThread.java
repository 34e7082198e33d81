/*
 * Loads all stored themes into the local theme activity on a background thread. It then sends
 * message 0 once the activity's grid view and handler exist.
 */
package com.android.store.activity.theme;

import android.os.Message;
import android.text.TextUtils;

import com.android.store.cache.CacheManager;
import com.android.store.model.ThemeInfo;
import com.android.store.cache2.ThemePreferences;

import java.util.ArrayList;

final class ThemeLocalLoadThread extends Thread {

    final ThemeLocalActivity activity;

    ThemeLocalLoadThread(ThemeLocalActivity themeLocalActivity) {
        activity = themeLocalActivity;
    }

    /**
     * scan the theme data and store them in local variable
     */
    @Override
    public void run() {
        // get information from database
        ArrayList<ThemeInfo> themes = CacheManager.queryThemes(
                activity.getApplicationContext(), null, null);
        if (themes != null) {
            activity.themes = themes;
            for (int i = 0; i < activity.themes.size(); i++) {
                if (activity.themes.get(i).status == 5) {
                    // One theme with status 5 is enough, and the break stops further scans.
                    ThemeLocalActivity.refreshSelection(activity);
                    break;
                }
            }
        }
        // The selection is refreshed again when useStoreTheme is set and the current theme
        // resource is anything other than "theme", even if the loop above already refreshed it.
        if (activity.useStoreTheme &&
                !TextUtils.equals(ThemePreferences.getCurrentThemeResource(activity.getApplicationContext()),
                        "theme")) {
            ThemeLocalActivity.refreshSelection(activity);
        }
        // Waits in 10 ms steps until the UI side has made the grid view and handler. An interrupt
        // only prints the stack trace and the wait goes on, so this thread never ends before both
        // exist.
        while (activity.gridView == null || activity.handler == null) {
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }

}
