/*
 * ViewPager for wallpaper previews that keeps its own map from page position to page view and
 * animates the pages as the user swipes. Callers register and drop pages with setPageView and
 * removePageView; onPageScrolled reads that map to hold the current page in front at full size
 * while the next page slides in under it, growing and fading in.
 */
package com.android.store.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WallpaperPreviewPager extends ViewPager
    implements ViewPager.OnPageChangeListener {
  /**
   * Filled only through setPageView; a position with no entry is skipped by the animation.
   */
  private HashMap<Integer, WallpaperPreviewItem> pageViews =
      new LinkedHashMap<>();
  Context context;

  public WallpaperPreviewPager(Context context) {
    super(context);
    this.context = context;
    this.setOnPageChangeListener(this);
  }

  public WallpaperPreviewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.setOnPageChangeListener(this);
  }

  public final WallpaperPreviewItem getPageView(int position) {
    return this.pageViews.get(position);
  }

  public final void setPageView(int position, WallpaperPreviewItem view) {
    this.pageViews.put(position, view);
  }

  public final void removePageView(int position) {
    this.pageViews.remove(position);
  }

  @Override
  public void onPageScrollStateChanged(int i) {}

  @Override
  public void onPageScrolled(int i, float v, int i1) {
    super.onPageScrolled(i, v, i1);
    // The last page has no following page, so no animation runs for it.
    if (i < this.getAdapter().getCount() - 1) {
      ImageView preImageView = (ImageView) this.pageViews.get(i);
      WallpaperPreviewItem preItem = pageViews.get(i + 1);
      // Example: halfway through a swipe, v = 0.5 gives scale 0.85 and alpha 0.5 for the next
      // page, and 1.5 - 0.5 = 1.0 for the current one.
      float scale = v * 0.3F + 0.7F;
      // The next page slides in from behind while growing and fading in
      if (preItem != null) {
        // Shifting left by the width minus the scrolled pixels cancels the pager's own scroll, so
        // the next page stays put behind the current one.
        ViewHelper.setTranslationX(preItem, (float) (-this.getWidth() + i1));
        ViewHelper.setScaleX(preItem, scale);
        ViewHelper.setScaleY(preItem, scale);
        ViewHelper.setAlpha(preItem, v);
      }

      if (preImageView != null) {
        preImageView.bringToFront();
        ViewHelper.setTranslationX(preImageView, 0.0F);
        ViewHelper.setScaleX(preImageView, 1.0F);
        ViewHelper.setScaleY(preImageView, 1.0F);
        ViewHelper.setAlpha(preImageView, 1.5F - v);
      }
    }
  }

  @Override
  public void onPageSelected(int i) {}
}
