package com.android.store.fragment.wallpaper;

import com.android.store.model.WallpaperInfo;
import com.u2be.u2bc.u2bc.u2bd;

import java.util.List;

/**
 * Its ʻ() result is passed to the theme store to parse List<WallpaperInfo>.
 */
final class WallpaperListType extends u2bd<List<WallpaperInfo>> {
    final WallpaperFragment fragment;

    WallpaperListType(WallpaperFragment fragment) {
        this.fragment = fragment;
    }
}
