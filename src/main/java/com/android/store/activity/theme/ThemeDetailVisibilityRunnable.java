package com.android.store.activity.theme;

import android.view.View;

/**
 * Hides the thumbnail gallery and shows the details, scroll view and download button again. Any of these views
 * that is still null is skipped.
 */
final class ThemeDetailVisibilityRunnable implements Runnable {

    final ThemeDetailActivity activity;

    ThemeDetailVisibilityRunnable(ThemeDetailActivity themeDetailActivity) {
        activity = themeDetailActivity;
    }

    @Override
    public void run() {
        if (activity.thumbGallery != null) {
            activity.thumbGallery.setVisibility(View.GONE);
        }
        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.VISIBLE);
        }
        if (activity.scrollView != null) {
            activity.scrollView.setVisibility(View.VISIBLE);
        }
        if (activity.downloadButton != null) {
            activity.downloadButton.setVisibility(View.VISIBLE);
        }
    }
}
