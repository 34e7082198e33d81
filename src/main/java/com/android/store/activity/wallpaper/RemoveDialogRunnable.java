/*
 * UI-thread step of DismissDialogTask: removes the activity's managed dialog 1001 after
 * applyWallpaper has run.
 */
package com.android.store.activity.wallpaper;

/**
 * 删除对话框任务。
 */
final class RemoveDialogRunnable implements Runnable {

    final DismissDialogTask task;

    RemoveDialogRunnable(DismissDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.removeDialog(1001);
    }
}
