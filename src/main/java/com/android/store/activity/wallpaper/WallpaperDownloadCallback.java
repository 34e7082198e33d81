/*
 * Reacts to download events for one wallpaper, info, on behalf of the detail activity. Success
 * updates info's row in the local content provider and, when the finished file belongs to the page
 * on screen, switches the download button to its downloaded state. Errors drop the cached record
 * and, for the page on screen, show a toast and reset the button.
 */
package com.android.store.activity.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.android.store.cache.CacheManager;
import com.android.store.cache.WallpaperMapper;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.download.DownloadCallback;
import com.android.store.model.WallpaperInfo;
import com.android.store.ResourceIdGroupG;
import com.downloadlib.engine.util.FileNameUtils;

import java.io.File;

/**
 * 壁纸下载回调。
 */
final class WallpaperDownloadCallback extends DownloadCallback {

    final WallpaperDetailActivity activity;
    final WallpaperInfo info;

    WallpaperDownloadCallback(
            WallpaperDetailActivity activity,
            WallpaperInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(Object result, String fileName) {
        // The result is cast to File, so any other result type throws ClassCastException before
        // anything is updated.
        super.onSuccess((File) result, fileName);

        info.viewCount = 2;
        // 更新本地缓存中的壁纸记录
        Context context = activity;
        WallpaperInfo cached = info;
        // The row update runs even when the activity has no wallpaper list; only the button update
        // below depends on that list.
        if (context != null && cached != null) {
            ContentValues values = WallpaperMapper.toContentValues(cached, false);
            if (values != null) {
                Uri uri = ResourceCacheManager.getInstance().getContentUri(context, true, 2);
                // Rows are matched by only_id, the key they were written under.
                context.getContentResolver().update(uri, values, "only_id=?", new String[] {cached.id});
            }
        }
        if (activity.wallpapers == null || activity.wallpapers.size() == 0)
            return;

        WallpaperInfo p = activity.wallpapers.get(activity.currentIndex);
        // Matching is by file key, so a download that finishes after the user swiped to another
        // page still updates the stored row but leaves the button alone.
        if (fileName.equals(FileNameUtils.toKey(p.path))) {
            p.viewCount = 2;
            activity.downloadButton.showDownloaded();
        }
    }

    @Override
    public void onProgress(long totalSize, long completeSize, long startPos, String fileName) {
        super.onProgress(totalSize, completeSize, startPos, fileName);
    }

    @Override
    public void onStateChanged(int downloadingCount, String fileName) {
        super.onStateChanged(downloadingCount, fileName);
        ResourceCacheManager.getInstance().showToast(activity, ResourceIdGroupG.downloadStateChanged);
        // Every state change shows the same toast and resets the button, whichever wallpaper
        // fileName refers to.
        activity.downloadButton.reset();
    }

    @Override
    public void onError(int error, String fileName) {
        super.onError(error, fileName);
        CacheManager.deleteWallpaper(activity, info);
        // Unlike onSuccess, which compares file keys, this matches the page on screen by path.
        if (activity.wallpapers != null && activity.wallpapers.size() != 0
                && activity.wallpapers.get(activity.currentIndex).path.equals(info.path)) {
            ResourceCacheManager.getInstance().showToast(activity, ResourceIdGroupG.downloadFailed);
            activity.downloadButton.reset();
        }
    }
}
