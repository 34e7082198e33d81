/*
 * Runs on the thread whose handler posted it and removes from the fetched themes every theme whose
 * id is already in the local theme table. It then gives what is left to the detail activity's
 * pager adapter. The bottom bar is shown only when at least one fetched theme remains and the
 * adapter exists.
 */
package com.android.store.activity.theme;

import android.text.TextUtils;
import android.view.View;

import com.android.store.cache.CacheManager;
import com.android.store.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

final class ThemeListMergeRunnable implements Runnable {

    final ThemeListResponseListener owner;

    final List fetched;

    ThemeListMergeRunnable(ThemeListResponseListener themeListResponseListener, List list2) {
        owner = themeListResponseListener;
        fetched = list2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Null selection and arguments query every stored theme.
        ArrayList<ThemeInfo> themes = CacheManager.queryThemes(owner.activity.getApplicationContext(), null, null);
        if (themes != null) {
            for (ThemeInfo theme1 : themes) {
                for (ThemeInfo theme2 : (List<ThemeInfo>) fetched) {
                    if (TextUtils.equals(theme1.id, theme2.id)) {
                        // The break right after remove is required: going on with the same
                        // iterator after changing the list would throw
                        // ConcurrentModificationException. Because of it, each cached theme
                        // removes at most one fetched entry with its id.
                        fetched.remove(theme2);
                        break;
                    }
                }
            }
        }
        if (owner.activity.pagerAdapter != null && !fetched.isEmpty()) {
            owner.activity.pagerAdapter.setThemes(fetched);
            // show the bottom bar
            owner.activity.bottomBar.setVisibility(View.VISIBLE);
        }

    }
}
