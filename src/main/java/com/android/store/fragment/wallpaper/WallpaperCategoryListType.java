package com.android.store.fragment.wallpaper;

import com.android.store.model.WallpaperCategoryInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Its getType() result is passed to the theme store to parse List<WallpaperCategoryInfo>.
 */
final class WallpaperCategoryListType extends TypeToken<List<WallpaperCategoryInfo>> {
    final WallpaperCategoryFragment fragment;

    WallpaperCategoryListType(WallpaperCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
