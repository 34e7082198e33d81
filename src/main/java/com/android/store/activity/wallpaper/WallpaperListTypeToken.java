/*
 * Subclass of Gson's TypeToken whose generic supertype captures List<WallpaperInfo>, so Gson can
 * read a JSON array into that list type.
 */
package com.android.store.activity.wallpaper;

import com.android.store.model.WallpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 壁纸列表的{@link TypeToken}
 */
final class WallpaperListTypeToken extends TypeToken<List<WallpaperInfo>> {

    final WallpaperDetailActivity activity;

    WallpaperListTypeToken(
            WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
