/*
 * Holds the unblurred static wallpaper bitmap in one static field that BackgroundDrawables also
 * reads and fills through the getter and setter. loadWallpaperBitmap fills it from
 * WallpaperManager, createDrawable wraps it for the screen, and recycleWallpaper frees it.
 */
package com.brironia.wallpaperblur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BackgroundUtils {

    private static Bitmap wallpaperBitmap = null;

    /* methods */
    public static void loadWallpaperBitmap(Context context) {
        // Loads only when the bitmap is missing or recycled and no live wallpaper is set; a
        // failing or non-bitmap getDrawable leaves the field unchanged.
        if (wallpaperBitmap == null || wallpaperBitmap.isRecycled()) {
            final WallpaperManager manager = WallpaperManager.getInstance(context);
            if (manager != null && manager.getWallpaperInfo() == null) {
                manager.forgetLoadedWallpaper();
                Drawable drawable = null;
                try {
                    drawable = manager.getDrawable();
                } catch (Exception e) {
                    // Do nothing
                }
                if (drawable instanceof BitmapDrawable) {
                    wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
        }
    }

    public static Drawable createDrawable(Context context) {
        Drawable drawable = null;
        // Returns null when no bitmap is loaded, when context is null, or when a live wallpaper is
        // active, which also frees the cached bitmap.
        if (wallpaperBitmap != null && context != null) {
            if (WallpaperHelper.isLiveWallpaper(context)) {
                recycleWallpaper();
            } else {
                drawable = WallpaperHelper.createDrawable(context, wallpaperBitmap);
            }
        }
        return drawable;
    }

    /* getters and setters */
    public static Bitmap getWallpaperBitmap() {
        return wallpaperBitmap;
    }

    public static void setWallpaperBitmap(Bitmap bitmap) {
        wallpaperBitmap = bitmap;
    }

    public static void reloadWallpaper(Context context) {
        // Recycling first nulls the field, which forces loadWallpaperBitmap to fetch again.
        recycleWallpaper();
        loadWallpaperBitmap(context);
    }

    /* cleaning the memory */
    public static void recycleWallpaper() {
        if (wallpaperBitmap != null) {
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
    }
}
