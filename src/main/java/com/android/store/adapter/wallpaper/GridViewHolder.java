package com.android.store.adapter.wallpaper;

import com.android.volley.custom.RecyclingImageView;

/**
 * Keeps the three thumbnails of one grid row for reuse when the row is recycled.
 */
final class GridViewHolder {
    RecyclingImageView firstImage;
    RecyclingImageView secondImage;
    RecyclingImageView thirdImage;
}
