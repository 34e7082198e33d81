/*
 * Presents the wallpaper section as three tabs: two picks tabs created with request types 1 and 2,
 * and one category tab. refreshData loads the locally stored wallpaper units through
 * WallPaperDataLoader and hands them to every picks tab, leaving the category tab untouched.
 * registerBubbleReceiver creates and registers a receiver, and onDestroy unregisters it when it
 * exists. On each resume the badge is recomputed from the entries in the
 * "downLoadBubble_wallpaper" preferences. Tapping the native button opens WallPaperNativeActivity
 * and hides the badge.
 */
package com.android.store.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.StringIds;
import com.android.store.data.WallPaperDataLoader;
import com.android.store.model.WallPaperUnit;
import com.android.store.theme.ThemeActivity;
import com.android.store.theme.fragment.ThemeBaseFragment;
import com.android.store.url.EventTracker;
import com.android.store.wallpaper.fragment.WallPaperCategoryTabFragment;
import com.android.store.wallpaper.fragment.WallpaperPicksTabFragment;

import java.util.ArrayList;
import java.util.Map;

public class WallPaperMainActivity extends ThemeActivity {
    private WallPaperReceiver receiver;

    public WallPaperMainActivity() {
    }

    @Override
    public final Uri getNotifyUri() {
        return ThemeManager.getInstance().buildUri(this, true, 564);
    }

    @Override
    public final void refreshData() {
        // fragments stays null until initFragments has run, so a refresh before then does nothing.
        if (this.fragments != null) {
            // The units are loaded once, and the same list is passed to each picks tab.
            ArrayList<WallPaperUnit> units = WallPaperDataLoader.loadWallPapers(this);
            int length = this.fragments.length;

            for (int i = 0; i < length; ++i) {
                ThemeBaseFragment fragment = this.fragments[i];
                if (fragment instanceof WallpaperPicksTabFragment) {
                    ((WallpaperPicksTabFragment) fragment).setData(units);
                }
            }
        }

    }

    @Override
    public final void initViews() {
        super.initViews();
        this.titleView.setText(StringIds.wallpaperTitle);
        ((ImageView) this.findViewById(ViewIds.wallpaperLogo)).setVisibility(4);
    }

    @Override
    protected final void initFragments() {
        // Both arrays list the tabs in the same order: picks type 1, picks type 2, then
        // categories.
        int[] ints = new int[]{StringIds.wallpaperPicksTabOne, StringIds.wallpaperPicksTabTwo, StringIds.wallpaperCategoryTab};
        this.tabTitles = ints;
        this.fragments = new ThemeBaseFragment[]{WallpaperPicksTabFragment.newInstance(1), WallpaperPicksTabFragment.newInstance(2), new WallPaperCategoryTabFragment()};
    }

    @Override
    public final void registerBubbleReceiver() {
        // The receiver is kept in a field so onDestroy can unregister it. If this method never
        // ran, the field stays null and onDestroy skips unregistering.
        this.receiver = new WallPaperReceiver(this);
        WallPaperReceiver receiver = this.receiver;
        receiver.context.registerReceiver(receiver, receiver.filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the badge count each time the activity comes back to the foreground.
        this.scrollToFirstTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.nativeButton) {
            this.startActivity(new Intent(this, WallPaperNativeActivity.class));
            EventTracker.trackEvent(this);
            // The badge is set to GONE here. It shows again on the next resume if the preferences
            // still hold entries.
            this.bubbleTip.setVisibility(8);
        } else {
            super.onClick(view);
        }

    }

    /**
     * Shows the number of entries in the preferences file on the badge. For example, 5 entries
     * show "5" and 150 entries show "...". A null or empty map hides the badge with GONE.
     */
    public final void scrollToFirstTab() {
        Map maps = this.getSharedPreferences("downLoadBubble_wallpaper", 0).getAll();
        if (maps != null && maps.size() != 0) {
            this.bubbleTip.setVisibility(0);
            if (maps.size() <= 99) {
                this.bubbleTip.setText("" + maps.size());
            } else {
                this.bubbleTip.setText("...");
            }
        } else {
            this.bubbleTip.setVisibility(8);
        }

    }
}
