/*
 * Caches three theme overlay bitmaps and one fixed bitmap, all scaled to the launcher's icon size,
 * in a lazily created process-wide instance. loadTheme first recycles the previous overlays. It
 * then scales the given IconSource's mat, mask and cover images into the primary, secondary and
 * tertiary slots. refresh does the same for whatever theme ThemeManager currently holds, or just
 * clears the slots when there is none. Getters return a slot only while its bitmap exists and is
 * not recycled; the primary and tertiary getters also check the theme-enable switch.
 */
package com.brironia.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.iconsource.IconSource;

public final class ThemeBitmapCache {

    private int bitmapSize;
    private int iconSize;

    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private Bitmap tertiaryBitmap;
    private Bitmap placeholderBitmap;

    /**
     * Public and mutable; while it is true, the primary and tertiary getters ignore
     * ActivityHelper.isThemeDisabled().
     */
    public static boolean alwaysUseTheme = true;

    /**
     * Created on the first getInstance call, so that call's Context supplies the fixed bitmap for
     * the rest of the process.
     */
    private static ThemeBitmapCache instance;

    public static ThemeBitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeBitmapCache(context);
        }
        return instance;
    }

    private ThemeBitmapCache(Context context) {
        super();

        try {
            // If this lookup throws, the exception is printed and both sizes stay 0, and the fixed
            // bitmap is then scaled with those values.
            iconSize = Launcher.getLauncher().getDeviceProfile().iconSizePx;
            bitmapSize = iconSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The resource is decoded between restoreDefaultDpi and adjustDisplayDpi, so keep those
        // two calls paired around the decode.
        LauncherApplication.restoreDefaultDpi();
        placeholderBitmap = ActivityHelper.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.d5), bitmapSize, iconSize);
        LauncherApplication.adjustDisplayDpi();
    }

    /**
     * Only slots holding a bitmap that is not yet recycled are recycled and nulled; the fixed
     * bitmap is never touched here, so it survives theme changes.
     */
    private void recycleBitmaps() {
        if (primaryBitmap != null && !primaryBitmap.isRecycled()) {
            primaryBitmap.recycle();
            primaryBitmap = null;
        }

        if (secondaryBitmap != null && !secondaryBitmap.isRecycled()) {
            secondaryBitmap.recycle();
            secondaryBitmap = null;
        }

        if (tertiaryBitmap != null && !tertiaryBitmap.isRecycled()) {
            tertiaryBitmap.recycle();
            tertiaryBitmap = null;
        }
    }

    public void refresh() {
        recycleBitmaps();
        IconSource theme = ThemeManager.getInstance().getTheme();
        if (theme != null) {
            loadTheme(theme);
        }
    }

    public void loadTheme(IconSource theme) {
        // Callers still holding an old bitmap from a getter end up with a recycled bitmap; an
        // image the theme lacks leaves its slot empty.
        recycleBitmaps();

        Bitmap src = theme.getCustomizeMat();
        if (src != null) {
            primaryBitmap = ActivityHelper.scaleBitmap(src, bitmapSize, iconSize);
        }

        src = theme.getCustomizeMask();
        if (src != null) {
            secondaryBitmap = ActivityHelper.scaleBitmap(src, bitmapSize, iconSize);
        }

        src = theme.getCustomizeCover();
        if (src != null) {
            tertiaryBitmap = ActivityHelper.scaleBitmap(src, bitmapSize, iconSize);
        }
    }

    public Bitmap getPrimaryBitmap() {
        if ((alwaysUseTheme || !ActivityHelper.isThemeDisabled()) &&
                primaryBitmap != null && !primaryBitmap.isRecycled()) {
            return primaryBitmap;
        } else {
            return null;
        }
    }

    public synchronized Bitmap getSecondaryBitmap() {
        // Unlike the primary and tertiary slots, this one ignores the theme-enable switch.
        if (secondaryBitmap != null && !secondaryBitmap.isRecycled()) {
            return secondaryBitmap;
        } else {
            return null;
        }
    }

    public Bitmap getTertiaryBitmap() {
        if ((alwaysUseTheme || !ActivityHelper.isThemeDisabled()) &&
                tertiaryBitmap != null && !tertiaryBitmap.isRecycled()) {
            return tertiaryBitmap;
        } else {
            return null;
        }
    }

    public Bitmap getPlaceholderBitmap() {
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            return placeholderBitmap;
        } else {
            return null;
        }
    }
}
