/*
 * Bottom action bar for a theme download: a text button, an icon and a sliding panel, switched
 * between five display states. bind must run first, because every show method uses the views and
 * context it stores. Each show method sets the bar's clickability and records the matching
 * DownloadState, which getState returns, starting from IDLE.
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
import com.android.store.util.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;

public class DownLoadItemBottom extends RelativeLayout {
  Context context;
  TextView actionText;
  ImageView actionIcon;
  View panelView;
  int panelHeight;
  boolean isClickable;
  int state = DownloadState.IDLE;

  public DownLoadItemBottom(Context context) {
    super(context);
  }

  public DownLoadItemBottom(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DownLoadItemBottom(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final void bind(
      Context context, boolean isClickable, OnClickListener actionListener, OnClickListener iconListener) {
    this.context = context;
    this.isClickable = isClickable;
    this.panelView = findViewById(ViewIds.panel);
    this.actionText = (TextView) findViewById(ViewIds.actionText);
    this.actionIcon = (ImageView) findViewById(ViewIds.actionIcon);
    this.actionIcon.setOnClickListener(iconListener);
    this.actionText.setOnClickListener(actionListener);
    // Example: a screen width of 1080 gives 1080 * 5 / 9 = 600 pixels, the distance showLoading
    // shifts the panel.
    this.panelHeight = ScreenUtils.getScreenWidth(this.context) * 5 / 9;
  }

  public final void showIdle() {
    this.actionIcon.setVisibility(GONE);
    this.panelView.setVisibility(GONE);
    this.actionText.setText(this.context.getString(StringIds.download));
    this.setClickable(true);
    this.state = DownloadState.IDLE;
  }

  public final void showLoading() {
    this.actionIcon.setVisibility(VISIBLE);
    // Only shifts the panel left by panelHeight; its visibility is left as the previous state set
    // it.
    ViewHelper.setTranslationX(this.panelView, -this.panelHeight);
    this.actionText.setText(this.context.getString(StringIds.loading));
    this.setClickable(true);
    this.state = DownloadState.LOADING;
  }

  public final void showPaused() {
    this.actionIcon.setVisibility(GONE);
    this.panelView.setVisibility(GONE);
    this.actionText.setText(this.context.getString(StringIds.paused));
    this.setClickable(true);
    this.state = DownloadState.PAUSED;
  }

  public final void showDisabled() {
    // Uses the resource-id overload of setText, so no context lookup is needed here.
    this.actionText.setText(StringIds.disabled);
    // Blocks clicks on the bar itself while a download or install is starting.
    this.setClickable(false);
    this.state = DownloadState.DISABLED;
  }

  public final void showDone() {
    this.actionText.setText(StringIds.done);
    this.setClickable(true);
    this.actionIcon.setVisibility(VISIBLE);
    this.state = DownloadState.DONE;
  }

  public final int getState() {
    return state;
  }
}
