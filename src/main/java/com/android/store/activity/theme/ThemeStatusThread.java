/*
 * Saves status 4 for the activity's theme on a background thread and then sends message 4. It puts
 * the given index in the message's obj.
 */
package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.cache.CacheManager;

final class ThemeStatusThread extends Thread {

    final ThemeBaseDetailActivity activity;

    final int index;

    ThemeStatusThread(ThemeBaseDetailActivity themeBaseActivity, int position) {
        activity = themeBaseActivity;
        index = position;
    }

    @Override
    public void run() {
        // The status is changed and saved before the message is sent, so the handler runs after
        // the record is stored.
        activity.themeInfo.status = 4;
        CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);

        Message tempMessage = Message.obtain();
        tempMessage.what = 4;
        tempMessage.obj = index;
        activity.handler.sendMessage(tempMessage);
    }
}
