/*
 * Passes download engine events for one theme back to its detail activity. Every callback first
 * compares the event's url with activity.themeKey, so events for other downloads are ignored.
 * Success goes to notifyDownloaded. Errors and state changes go to startTask with their code.
 * Progress is stored in the activity and handed to its handler as message 18.
 */
package com.android.store.activity.theme;

import android.os.Message;
import android.text.TextUtils;

import com.android.store.ResourceIdGroupG;
import com.android.store.download.DownloadCallback;
import com.android.store.cache2.ResourceCacheManager;

final class ThemeDownloadCallback extends DownloadCallback {

    final ThemeBaseDetailActivity activity;

    ThemeDownloadCallback(ThemeBaseDetailActivity themeBaseActivity) {
        activity = themeBaseActivity;
    }

    @Override
    public void onSuccess(Object result, String url) {
        if (TextUtils.equals(url, activity.themeKey)) {
            activity.notifyDownloaded(url);
        }
    }

    @Override
    public void onProgress(long downloadedSize, long currentTime, long elapsedTime, String url) {
        if (TextUtils.equals(url, activity.themeKey)) {
            // The engine reports the percent done, so the progress is kept as progress[0] = 100
            // (total) and progress[1] = done. The view is updated only when the handler processes
            // message 18.
            activity.progress[1] = downloadedSize;
            activity.progress[0] = 100;
            // Message.obtain takes a message from the shared pool rather than allocating one for
            // every progress tick.
            Message tempMessage = Message.obtain();
            tempMessage.what = 18;
            activity.handler.sendMessage(tempMessage);
        }
    }

    @Override
    public void onError(int statusCode, String url) {
        if (TextUtils.equals(url, activity.themeKey)) {
            // The status code is passed as the task argument, so the activity decides what an
            // error code means.
            activity.startTask(statusCode);
        }
    }

    @Override
    public void onStateChanged(int state, String url) {
        if (TextUtils.equals(url, activity.themeKey)) {
            // Unlike onError, a state change also shows a toast after startTask has handled it.
            activity.startTask(state);
            ResourceCacheManager.getInstance().showToast(activity, ResourceIdGroupG.resC32);
        }
    }

}
