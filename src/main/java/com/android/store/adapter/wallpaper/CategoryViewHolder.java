package com.android.store.adapter.wallpaper;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;

/**
 * Caches the three child views of a category row so a recycled row is rebound without repeated
 * lookups.
 */
final class CategoryViewHolder {
    RelativeLayout layout;
    RecyclingImageView image;
    TextView title;
}
