package com.android.store.activity.wallpaper;

/**
 * 隐藏加载框任务。
 */
final class DismissDialogTask implements Runnable {

    final WallpaperDetailActivity activity;

    DismissDialogTask(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * applyWallpaper runs on the calling thread. removeDialog(1001) is posted to the UI thread.
     */
    @Override
    public void run() {
        activity.applyWallpaper();
        activity.runOnUiThread(new RemoveDialogRunnable(this));
    }
}
