/*
 * Handles the two buttons of a confirm dialog about the wallpaper on screen: confirming deletes
 * its cache record and stored file, resets the download button and closes the activity, while
 * cancelling only dismisses the dialog.
 */
package com.android.store.activity.wallpaper;

import com.android.store.cache.CacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.model.WallpaperInfo;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;

/**
 * 确认对话框监听器。
 */
final class WallpaperConfirmListener implements DialogButtonListener {

    final WallpaperDetailActivity activity;
    final ConfirmDialog dialog;

    WallpaperConfirmListener(WallpaperDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPositiveButtonClick() {
        // Both deletions read wallpapers at currentIndex, so the list must be non-null and the
        // index in range when the button is pressed.
        CacheManager.deleteWallpaper(activity,
                activity.wallpapers.get(activity.currentIndex));
        StorageUtils.deleteWallpaperFile(activity.getApplicationContext(),
                activity.wallpapers.get(activity.currentIndex));
        activity.downloadButton.reset();
        activity.finish();
    }

    @Override
    public void onNegativeButtonClick() {
        dialog.dismiss();
    }
}
