/*
 * Integer codes for the two wallpaper kinds, static as 1 and live as 2, with a private array
 * holding both.
 */
package com.android.store.activity.wallpaper;

/**
 * 壁纸分类（动态、静态）常量表
 */
public final class WallpaperTabType {

    /**
     * 静态壁纸
     */
    public final static int TYPE_STATIC = 1;

    /**
     * 动态壁纸
     */
    public final static int TYPE_LIVE = 2;

    private final static int[] ALL_TYPES = new int[] {
            TYPE_STATIC,
            TYPE_LIVE
    };

    protected WallpaperTabType() {
    }
}
