/*
 * Runs on the UI thread and turns numbered messages from the theme background threads and download
 * callback into changes on the detail activity's download button. It also updates the activity's
 * applying and deleting flags. Each message code picks one button change: reset, progress,
 * waiting, downloaded or in use. Most codes then also call refreshState. Message 18 carries no
 * data of its own and reads the progress array that the download callback filled in just before.
 */
package com.android.store.activity.theme;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ThemeDetailHandler extends Handler {

    /**
     * Holding the activity only weakly means queued messages do not keep a closed activity in
     * memory.
     */
    private WeakReference<ThemeBaseDetailActivity> activityRef;

    public ThemeDetailHandler(ThemeBaseDetailActivity themeBaseActivity) {
        activityRef = new WeakReference<ThemeBaseDetailActivity>(themeBaseActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity has been collected, get() returns null and the message is dropped
        // without effect.
        if ((msg != null || activityRef != null) && activityRef.get() != null) {
            ThemeBaseDetailActivity themeBaseDetailActivity = activityRef.get();
            switch (msg.what) {
                // Ends an apply attempt: the button goes back to its start state and applying is
                // cleared so the next click takes the handleDownloadAction path again.
                case 4:
                    themeBaseDetailActivity.downloadButton.reset();
                    ThemeBaseDetailActivity.refreshState(themeBaseDetailActivity);
                    themeBaseDetailActivity.applying = false;
                    break;
                case 5:
                    ThemeBaseDetailActivity.showError(themeBaseDetailActivity);
                    break;
                case 18:
                    // Arguments are (total, downloaded), as ThemeDownloadCallback.onProgress
                    // stored them in progress[0] and progress[1].
                    themeBaseDetailActivity.downloadButton.setProgress(
                            themeBaseDetailActivity.progress[0], themeBaseDetailActivity.progress[1]);
                    break;
                case 3:
                    themeBaseDetailActivity.downloadButton.showDownloaded();
                    ThemeBaseDetailActivity.refreshState(themeBaseDetailActivity);
                    break;
                case 16:
                    ThemeBaseDetailActivity.refreshState(themeBaseDetailActivity);
                    break;
                case 17:
                    themeBaseDetailActivity.downloadButton.reset();
                    ThemeBaseDetailActivity.refreshState(themeBaseDetailActivity);
                    break;
                case 9:
                    themeBaseDetailActivity.downloadButton.showWaiting();
                    break;
                // Marks the file as present but not in use; setting applying makes the next click
                // call startDownload.
                case 7:
                    themeBaseDetailActivity.downloadButton.showDownloaded();
                    themeBaseDetailActivity.applying = true;
                    break;
                // Setting deleting makes the click listener show a toast instead of acting.
                case 8:
                    themeBaseDetailActivity.downloadButton.showInUse();
                    themeBaseDetailActivity.deleting = true;
            }
        }
    }
}
