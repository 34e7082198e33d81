package com.android.store.fragment.wallpaper;

import com.android.store.model.WallpaperCategoryInfo;
import com.u2be.u2bc.u2bc.u2bd;

import java.util.List;

/**
 * Its ʻ() result is passed to the theme store to parse List<WallpaperCategoryInfo>.
 */
final class WallpaperCategoryListType extends u2bd<List<WallpaperCategoryInfo>> {
    final WallpaperCategoryFragment fragment;

    WallpaperCategoryListType(WallpaperCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
