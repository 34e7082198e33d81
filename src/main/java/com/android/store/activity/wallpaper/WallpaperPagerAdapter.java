/*
 * Feeds the detail activity's wallpaper list to its view pager, one PreviewImageView per position.
 * Each page view serves as both the page key and the displayed view. The adapter registers each
 * view with the pager by position and removes it again the same way.
 */
package com.android.store.activity.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.store.widget.PreviewImageView;

final class WallpaperPagerAdapter extends PagerAdapter {

    final WallpaperDetailActivity activity;

    WallpaperPagerAdapter(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {

        return activity.wallpapers == null ? 0 : activity.wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        view.setTag(null);
        container.removeView(view);
        activity.viewPager.removePageView(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PreviewImageView imageView = PreviewImageView.obtain(activity.getApplicationContext());
        container.addView(imageView);
        activity.viewPager.setPageView(position, imageView);

        // 当前页首次显示时
        if (position == activity.currentIndex && activity.currentPage == null) {
            activity.refreshAdjacentPages(position);
        }

        activity.bindPage(imageView, position);
        return imageView;
    }

}
