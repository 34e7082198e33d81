/*
 * Shows a thumbnail that fills in from the bottom up as a download progresses, along with a
 * percentage label, a badge, a title and an optional action icon. setProgress paints the finished
 * share of baseBitmap through the public canvas field and then displays progressBitmap. Callers
 * are expected to assign baseBitmap, progressBitmap and canvas before reporting progress. The icon
 * methods switch the icon between an action button that carries an integer tag and a plain default
 * icon that ignores clicks.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.DrawableIds;
import com.android.store.LayoutIds;
import com.android.store.ViewIds;
import com.android.volley.custom.RecyclingImageView;

/** Custom {@link android.widget.RelativeLayout} for the Store that fills in its thumbnail as a download progresses */
public final class ProgressThumbnailView extends RelativeLayout {
    public Bitmap baseBitmap, progressBitmap;
    private Context context;
    public RecyclingImageView thumbnail;
    public ImageView badge;
    private ImageView icon;
    public TextView percentText, titleText;
    public Canvas canvas;
    public int remainingPercent, percent;

    public ProgressThumbnailView(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(this.context, LayoutIds.progressThumbnail, this);
        this.icon = (ImageView) view.findViewById(ViewIds.thumbnailIcon);
        this.thumbnail = (RecyclingImageView) view.findViewById(ViewIds.thumbnailImage);
        this.badge = (ImageView) view.findViewById(ViewIds.thumbnailBadge);
        this.percentText = (TextView) view.findViewById(ViewIds.thumbnailPercent);
        this.titleText = (TextView) view.findViewById(ViewIds.thumbnailTitle);
    }

    public final void setProgress(long totalSize, long downloadedSize) {
        if (totalSize > 0) {
            // Computes the percentage in long arithmetic; nothing is drawn while the total is zero
            // or negative, or while progressBitmap is still null.
            this.percent = (int) (100 * downloadedSize / totalSize);
            if (this.progressBitmap != null) {
                this.remainingPercent = (int) (100 * (totalSize - downloadedSize) / totalSize);
                // draw the downloaded part of the base bitmap, from the bottom up
                this.canvas.save();
                // Clips to the lower part of the bitmap: for a bitmap 200 px tall with 70%
                // remaining, the clip spans y from 140 to 200, so the bottom 60 px are painted.
                this.canvas.clipRect(0, this.baseBitmap.getHeight() * remainingPercent / 100, this.baseBitmap.getWidth(), this.baseBitmap.getHeight());
                this.canvas.drawBitmap(this.baseBitmap, 0, 0, null);
                // Restoring removes the clip, so the next call can paint a larger area on the same
                // canvas.
                this.canvas.restore();
                this.thumbnail.setImageBitmap(this.progressBitmap);
                this.percentText.setText(percent + "%");
            }
        }
    }

    public final void hideProgress() {
        this.badge.setVisibility(GONE);
        this.percentText.setVisibility(GONE);
    }

    /**
     * The tag is stored on the icon so the shared click listener can tell which item was tapped.
     */
    public final void showAction(int tag, OnClickListener listener) {
        this.icon.setVisibility(VISIBLE);
        this.icon.setImageResource(DrawableIds.thumbnailActionIcon);
        this.icon.setTag(tag);
        this.icon.setOnClickListener(listener);
    }

    public final void showDefaultIcon() {
        this.icon.setVisibility(VISIBLE);
        this.icon.setImageResource(DrawableIds.thumbnailDefaultIcon);
        // Removing the listener makes the default icon ignore taps.
        this.icon.setOnClickListener(null);
    }

    public final void hideIcon() {
        this.icon.setVisibility(GONE);
        this.icon.setOnClickListener(null);
    }
}
