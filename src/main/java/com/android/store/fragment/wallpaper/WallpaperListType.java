package com.android.store.fragment.wallpaper;

import com.android.store.model.WallpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Its getType() result is passed to the theme store to parse List<WallpaperInfo>.
 */
final class WallpaperListType extends TypeToken<List<WallpaperInfo>> {
    final WallpaperFragment fragment;

    WallpaperListType(WallpaperFragment fragment) {
        this.fragment = fragment;
    }
}
