/*
 * Starts the theme download on a background thread and reports only whether the enqueue succeeded.
 * The ThemeDownloadCallback then carries progress and results. Code 16 only refreshes the state,
 * and 17 also resets the button.
 */
package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.download.DownloadManager;

final class ThemeFetchThread extends Thread {

    final ThemeBaseDetailActivity activity;

    ThemeFetchThread(ThemeBaseDetailActivity themeBaseActivity) {
        activity = themeBaseActivity;
    }

    @Override
    public void run() {
        activity.getApplicationContext();
        if (DownloadManager.enqueue("theme", activity.themeInfo.url, activity.resourcePath, new ThemeDownloadCallback(activity)).success) {
            // put the download message in handler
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
