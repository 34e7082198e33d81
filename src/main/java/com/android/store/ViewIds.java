/*
 * Names the ids of the views inside a store thumbnail and its seek bar. Each field copies the
 * generated R.id value, so lookups stay short, for example findViewById(ViewIds.thumbnailTitle).
 */
package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (views).
 */
public final class ViewIds {
    public static final int downloadIcon = R.id.download_icon;
    public static final int downloadLabel = R.id.download_label;
    public static final int downloadOverlay = R.id.download_overlay;
    public static final int seekBarThumb = R.id.seek_bar_thumb;
    public static final int seekBarTouchArea = R.id.seek_bar_touch_area;
    public static final int thumbnailBadge = R.id.thumbnail_badge;
    public static final int thumbnailIcon = R.id.thumbnail_icon;
    public static final int thumbnailImage = R.id.thumbnail_image;
    public static final int thumbnailPercent = R.id.thumbnail_percent;
    public static final int thumbnailTitle = R.id.thumbnail_title;
}
