/*
 * Wallpaper home screen built on ThemeMainActivity, with three tabs for static, live and category
 * wallpapers. When the observed wallpaper data changes, the wallpaper tabs are refreshed from a
 * new query. The observed uri is the same one WallpaperDownloadCallback updates after a download.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupG;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.cache.CacheManager;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.wallpaper.WallpaperCategoryFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.model.WallpaperInfo;

import java.util.ArrayList;

/**
 * 壁纸主界面
 */
public class WallpaperMainActivity extends ThemeMainActivity {
    @Override
    public final Uri getObservedUri() {
        return ResourceCacheManager.getInstance().getContentUri(this, true, 2);
    }

    @Override
    public final void onObservedChange() {
        if (fragments != null) {
            // One query result is shared by every WallpaperFragment; the category fragment is
            // skipped, and nothing happens while fragments is still null.
            ArrayList<WallpaperInfo> items = CacheManager.queryWallpapers(this);
            for (BaseFragment f : fragments) {
                if (f instanceof WallpaperFragment) {
                    WallpaperFragment wf = (WallpaperFragment) f;
                    wf.setItems(items);
                }
            }
        }
    }

    @Override
    public final void initTitleBar() {
        super.initTitleBar();
        titleView.setText(ResourceIdGroupG.wallpaperTitle);

        ImageView categoryButton = (ImageView) findViewById(ResourceIdGroupE.categoryButton);
        // INVISIBLE hides the button but keeps its space in the title bar, unlike GONE.
        categoryButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void createFragments() {
        // titleIds and fragments are parallel arrays: title i labels fragment i, so both must keep
        // the same order and length.
        titleIds = new int[] {
                ResourceIdGroupG.tabStaticWallpaper, ResourceIdGroupG.tabLiveWallpaper, ResourceIdGroupG.tabCategory
        };
        // The arguments 1 and 2 equal WallpaperTabType.TYPE_STATIC and TYPE_LIVE.
        fragments = new BaseFragment[] {
                WallpaperFragment.newInstance(1),
                WallpaperFragment.newInstance(2),
                new WallpaperCategoryFragment()
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdGroupE.localButton) {
            Intent intent = new Intent(this, WallpaperLocalActivity.class);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
