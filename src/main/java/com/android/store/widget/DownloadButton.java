/*
 * Drives a download button through its states: setup looks up the overlay, label and icon children
 * and must run before any other method, because every other method uses them. setProgress moves
 * the overlay and writes a percentage, and each show method or reset sets the visibilities, label
 * text, clickability and stored state code together. getState returns the DownloadState constant
 * recorded by the most recent of these calls.
 */
package com.android.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.StringIds;
import com.android.store.ViewIds;
import com.nineoldandroids.view.ViewHelper;
import com.brironia.u2c6.util.ScreenUtils;

/** Custom {@link android.widget.RelativeLayout} that shows download progress and state in the Store */
public class DownloadButton extends RelativeLayout {
    Context context;
    View overlay;
    TextView label;
    ImageView iconView;
    boolean showProgress;
    /**
     * Distance in pixels that the overlay travels from 0% to 100% progress, set in setup to 5/9 of
     * the screen width.
     */
    int offset;
    int state = DownloadState.STATE_NORMAL;

    public DownloadButton(Context context) { super(context); }
    public DownloadButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public DownloadButton(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public final void setup(Context context, boolean showProgress,
            View.OnClickListener labelClickListener, View.OnClickListener iconClickListener) {
        this.context = context;
        this.showProgress = showProgress;
        overlay = findViewById(ViewIds.downloadOverlay);
        label = (TextView) findViewById(ViewIds.downloadLabel);
        iconView = (ImageView) findViewById(ViewIds.downloadIcon);
        iconView.setOnClickListener(iconClickListener);
        label.setOnClickListener(labelClickListener);
        // With a 1080 px screen width, the offset is 1080 * 5 / 9 = 600.
        offset = ScreenUtils.getScreenWidth(this.context) * 5 / 9;
    }

    /**
     * Calls with a non-positive total are ignored, which also avoids a division by zero.
     */
    public final void setProgress(long totalSize, long downloadedSize) {
        if (totalSize > 0) {
            // For a total of 200 and 50 downloaded, the progress is 25% and the remaining share is
            // 75; a reported size above the total is capped at 100%.
            int progressPercent = (int) (100 * downloadedSize / totalSize);
            if (progressPercent > 100) progressPercent = 100;
            int remainingPercentage = 100 - progressPercent;
            if (showProgress) {
                overlay.setVisibility(VISIBLE);
                // Slides the overlay left by the remaining share: with an offset of 600 and 75%
                // remaining, it moves to -450, and at 100% it reaches 0.
                ViewHelper.setTranslationX(overlay, -offset * remainingPercentage / 100);
            }
            label.setText(progressPercent + "%");
        }
    }

    public final void reset() {
        iconView.setVisibility(GONE);
        overlay.setVisibility(GONE);
        label.setText(context.getString(StringIds.downloadStateNormal));
        setClickable(true);
        state = DownloadState.STATE_NORMAL;
    }

    public final void showDownloaded() {
        iconView.setVisibility(VISIBLE);
        // A downloaded item that a tap applies: the overlay covers the whole button.
        overlay.setVisibility(VISIBLE);
        ViewHelper.setTranslationX(overlay, 0);
        label.setText(context.getString(StringIds.downloadStateDownloaded));
        setClickable(true);
        state = DownloadState.STATE_DOWNLOADED;
    }

    public final void showInUse() {
        iconView.setVisibility(GONE);
        overlay.setVisibility(GONE);
        label.setText(context.getString(StringIds.downloadStateInUse));
        setClickable(true);
        state = DownloadState.STATE_IN_USE;

    }

    /**
     * Uses the int overload of setText, which reads a string resource; the button stops taking
     * clicks until another state makes it clickable.
     */
    public final void showWaiting() {
        label.setText(StringIds.downloadStateWaiting);
        setClickable(false);
        state = DownloadState.STATE_DISABLED;
    }

    public final void showComplete() {
        label.setText(StringIds.downloadStateReady);
        setClickable(true);
        iconView.setVisibility(View.VISIBLE);
        state = DownloadState.STATE_READY;
    }

    /**
     * Clickability is left as it was, unlike in the other states.
     */
    public final void showPending() {
        label.setText(StringIds.downloadStatePending);
        state = DownloadState.STATE_PENDING;
    }

    public final int getState() {
        return state;
    }
}
