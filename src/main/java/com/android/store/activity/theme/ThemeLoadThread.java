package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.cache.CacheManager;
import com.android.store.model.ThemeInfo;
import com.android.store.cache2.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the theme information from the database and refreshes the state
 * of the download button.
 */
final class ThemeLoadThread extends Thread {

    final ThemeBaseDetailActivity activity;

    ThemeLoadThread(ThemeBaseDetailActivity themeBaseActivity) {
        activity = themeBaseActivity;
    }

    @Override
    public void run() {
        // get the theme detail information from database
        if (activity.themeInfo != null) {
            // The stored record replaces activity.themeInfo only when indexOf finds an equal
            // entry, so the equality rules of ThemeInfo decide the match. With no match, the
            // status and the database stay as they are.
            ArrayList<ThemeInfo> themes = CacheManager.queryThemes(activity.getApplicationContext(),
                    "only_id = ?",
                    new String[]{activity.themeInfo.databaseId});
            if (themes != null) {
                int index = -1;
                if (themes != null && themes.size() > 0) {
                    index = themes.indexOf(activity.themeInfo);
                }
                if (index != -1) {
                    // update the local theme record
                    activity.themeInfo = themes.get(index);
                    // check if the theme resource file which is located in local storage is
                    // still there
                    File file = StorageUtils.getThemeFile(activity.getApplicationContext(), activity.themeInfo.databaseId, activity.themeInfo.url);
                    // The file on storage decides the state. With the file present, any status
                    // other than 5 is forced to 2. Without it, any status other than 3 is reset to
                    // 0.
                    if (file != null && file.exists()) {
                        if (activity.themeInfo.status == 5) {
                            // switch button state
                            Message tempMessage = Message.obtain();
                            tempMessage.what = 8;
                            activity.handler.sendMessage(tempMessage);
                        } else {
                            // post the message to the handler to switch button state
                            Message tempMessage = Message.obtain();
                            tempMessage.what = 7;
                            activity.handler.sendMessage(tempMessage);

                            // Writes back only when the status actually changed, so a repeated
                            // load costs no database update.
                            if (activity.themeInfo.status != 2) {
                                activity.themeInfo.status = 2;
                                CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);
                            }
                        }
                    } else {
                        // Status 3 is left in the database as it is; this branch only posts
                        // message 5 to the handler.
                        if (activity.themeInfo.status == 3) {
                            // post the message to the handler to switch button state
                            Message tempMessage = Message.obtain();
                            tempMessage.what = 5;
                            activity.handler.sendMessage(tempMessage);
                        } else if (activity.themeInfo.status != 0) {
                            // correct the theme status on database
                            activity.themeInfo.status = 0;
                            CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);
                        }
                    }

                }
            }
        }
    }
}
