/*
 * Enqueues the theme download on a background thread with a ThemeDownloadCallback for later
 * events. It reports only whether the enqueue succeeded: code 16 refreshes the state and code 17
 * resets the button.
 */
package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.download.DownloadManager;

final class ThemeVerifyThread extends Thread {

    final ThemeBaseDetailActivity activity;

    ThemeVerifyThread(ThemeBaseDetailActivity themeBaseActivity) {
        activity = themeBaseActivity;
    }

    @Override
    public void run() {
        activity.getApplicationContext();
        if (DownloadManager.enqueue("theme", activity.themeInfo.url, activity.resourcePath, new ThemeDownloadCallback(activity)).success) {
            Message tempMessage = Message.obtain();
            tempMessage.what = 16;
            activity.handler.sendMessage(tempMessage);
        } else {
            // put the failed download message in handler
            Message tempMessage = Message.obtain();
            tempMessage.what = 17;
            activity.handler.sendMessage(tempMessage);
        }
    }
}
