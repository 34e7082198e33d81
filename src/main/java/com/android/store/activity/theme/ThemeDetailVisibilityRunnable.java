package com.android.store.activity.theme;

import android.view.View;

/**
 * Hides the thumbnail gallery and shows the empty, scroll and loading views. Any of these views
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
        if (activity.emptyView != null) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        if (activity.scrollView != null) {
            activity.scrollView.setVisibility(View.VISIBLE);
        }
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
