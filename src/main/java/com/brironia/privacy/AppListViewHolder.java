/*
 * Caches the badge, title and icon views of one inflated row, so AppListAdapter.getView can rebind
 * a recycled row without new findViewById lookups.
 */
package com.brironia.privacy;

import android.widget.ImageView;
import android.widget.TextView;

final class AppListViewHolder
{
    final PrivacyAppListActivity activity;
    public ImageView badgeView;
    public TextView titleView;
    public ImageView iconView;

    public AppListViewHolder(PrivacyAppListActivity paramDrawerActivity, ImageView paramImageView1, TextView paramTextView, ImageView paramImageView2)
    {
        activity = paramDrawerActivity;
        badgeView = paramImageView1;
        titleView = paramTextView;
        iconView = paramImageView2;
    }
}
