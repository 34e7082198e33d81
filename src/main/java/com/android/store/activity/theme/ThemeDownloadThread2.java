/*
 * Worker thread that starts or checks a theme download off the UI thread and saves the theme
 * record before it posts a result message. When activity.downloading is set, it asks the download
 * manager about the existing task. Otherwise it enqueues a new one with a ThemeDownloadCallback.
 * On each path CacheManager.updateTheme runs before the message is sent, so the handler sees the
 * saved record.
 */
package com.android.store.activity.theme;

import android.os.Message;

import com.android.store.cache.CacheManager;
import com.android.store.download.DownloadManager;

final class ThemeDownloadThread2 extends Thread {

    final ThemeBaseDetailActivity activity;

    ThemeDownloadThread2(ThemeBaseDetailActivity themeBaseActivity) {
        activity = themeBaseActivity;
    }

    @Override
    public void run() {
        if (activity.downloading) {
            if (DownloadManager.queryTask(activity.themeInfo.url, activity.resourcePath).success) {
                CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);
                Message tempMessage = Message.obtain();
                // No what value is set, so this message carries code 0.
                activity.handler.sendMessage(tempMessage);
            } else {
                // When the query fails, audioFormat is set before saving, and message 3 then shows
                // the button as downloaded.
                activity.themeInfo.audioFormat = "AMR";
                CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);
                Message tempMessage = Message.obtain();
                tempMessage.what = 3;
                activity.handler.sendMessage(tempMessage);
            }
        } else {
            activity.getApplicationContext();
            // The ThemeDownloadCallback passed here delivers later progress and results for this
            // url back to the same activity.
            if (DownloadManager.enqueue("theme", activity.themeInfo.url, activity.resourcePath, new ThemeDownloadCallback(activity)).success) {
                CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);
                Message tempMessage = Message.obtain();
                activity.handler.sendMessage(tempMessage);
            } else {
                // If the enqueue fails, status 4 is saved and message 17 resets the button.
                activity.themeInfo.status = 4;
                CacheManager.updateTheme(activity.getApplicationContext(), activity.themeInfo);
                Message tempMessage = Message.obtain();
                tempMessage.what = 17;
                activity.handler.sendMessage(tempMessage);
            }
        }
    }
}
