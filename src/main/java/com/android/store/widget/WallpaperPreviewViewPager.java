/*
 * Provides a ViewPager that reveals the next wallpaper preview behind the current one during a
 * swipe. Callers register the PreviewImageView for each page index, and onPageScrolled uses those
 * views to pin the next page in place while it scales from 0.7 to 1 and fades in. The current page
 * is kept on top at full size. Pages that are not registered are skipped.
 */
package com.android.store.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A {@link ViewPager} used for the wallpaper live preview;
 * scales and fades the next page in behind the current one while swiping
 */
public class WallpaperPreviewViewPager extends ViewPager implements ViewPager.OnPageChangeListener {
    /**
     * Maps a page index to its view; it is filled only through setPageView and removePageView.
     */
    private HashMap<Integer, PreviewImageView> pageViews = new LinkedHashMap<Integer, PreviewImageView>();

    public WallpaperPreviewViewPager(Context context) {
        super(context);
        setOnPageChangeListener(this);
    }

    public WallpaperPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(this);
    }

    public final PreviewImageView getPageView(int pageIndex) {
        return pageViews.get(pageIndex);
    }

    public final void setPageView(int pageIndex, PreviewImageView pageView) {
        this.pageViews.put(pageIndex, pageView);
    }

    public final void removePageView(int pageIndex) {
        this.pageViews.remove(pageIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int num) {
    }

    @Override
    public void onPageScrolled(int num, float offset, int offsetPixels) {
        super.onPageScrolled(num, offset, offsetPixels);
        // keep the next page behind the current one, growing and fading in as it is revealed
        if (num < this.getAdapter().getCount() - 1) {
            View currentPage = pageViews.get(num);
            View nextPage = pageViews.get(num + 1);
            float minScale = 0.7f;
            // The offset runs from 0 to 1 across the swipe, so at an offset of 0.5 the next page
            // is scaled to 0.7 + 0.3 * 0.5 = 0.85.
            float scale = minScale + (1 - minScale) * (offset);
            if (nextPage != null) {
                // Shifting the next page left by the width minus the scrolled pixels cancels the
                // pager's scroll, so it stays under the current page instead of sliding in.
                ViewHelper.setTranslationX(nextPage, -this.getWidth() + offsetPixels);
                ViewHelper.setScaleX(nextPage, scale);
                ViewHelper.setScaleY(nextPage, scale);
                ViewHelper.setAlpha(nextPage, offset);
            }
            if (currentPage != null) {
                // Bringing the current page to the front draws it over the pinned next page.
                currentPage.bringToFront();
                ViewHelper.setTranslationX(currentPage, 0);
                ViewHelper.setScaleX(currentPage, 1);
                ViewHelper.setScaleY(currentPage, 1);
                // The alpha is 1.5 at an offset of 0, reaches 1.0 at an offset of 0.5, and falls
                // to 0.5 at the end, so the current page only starts fading in the second half of
                // the swipe.
                ViewHelper.setAlpha(currentPage, 1.5f - offset);
            }
        }
    }
}
