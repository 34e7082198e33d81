package com.android.store.adapter.wallpaper;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.custom.RecyclingImageView;

/**
 * Holds the container, thumbnail and badge of each of the three cells in a local wallpaper row, so
 * a recycled row is rebound without new lookups.
 */
final class LocalViewHolder {
    RelativeLayout layout1;
    RecyclingImageView thumb1;
    ImageView badge1;
    RelativeLayout layout2;
    RecyclingImageView thumb2;
    ImageView badge2;
    RelativeLayout layout3;
    RecyclingImageView thumb3;
    ImageView badge3;
}
