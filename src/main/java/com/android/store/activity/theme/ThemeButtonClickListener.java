package com.android.store.activity.theme;

import android.view.View;

import com.android.store.ResourceIdGroupG;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.widget.DownloadState;

final class ThemeButtonClickListener implements View.OnClickListener {

    final ThemeBaseDetailActivity activity;

    ThemeButtonClickListener(ThemeBaseDetailActivity themeBaseActivity) {
        activity = themeBaseActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicks inside clickInterval of the last accepted click are dropped. lastClickTime is set
        // only when an action actually starts, so rejected clicks do not extend the window.
        if (System.currentTimeMillis() - activity.lastClickTime < activity.clickInterval) {
            return;
        }
        if (activity.busy) {
            return;
        }
        if (activity.deleting) {
            ResourceCacheManager.getInstance().showToast(activity, ResourceIdGroupG.resC20);
            return;
        }
        // While the button shows the downloaded state, a click calls applyTheme and skips the
        // storage check below.
        if (activity.downloadButton.getState() == DownloadState.STATE_DOWNLOADED) {
            activity.applyTheme();
            return;
        }
        if (activity.downloadButton.getState() != DownloadState.STATE_DISABLED) {
            // Storage must be ready before any download or apply action runs; otherwise only a
            // toast is shown.
            if (!StorageUtils.isStorageReady(activity)) {
                ResourceCacheManager.getInstance().showToast(activity, ResourceIdGroupG.resC25);
                return;
            }
            if (!activity.applying) {
                // record the user's click time
                activity.lastClickTime = System.currentTimeMillis();
                // check and handle the different actions that user has chosen
                activity.handleDownloadAction();
            } else {
                // record the user's click time
                activity.lastClickTime = System.currentTimeMillis();
                activity.startDownload();
            }
        }
    }

}
