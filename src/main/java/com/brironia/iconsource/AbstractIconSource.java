/*
 * Supplies defaults for icon sources: every bitmap loader returns null, isReady and isDelegated
 * are false, and hasValidCalendarIcon is true. The final mat and mask getters both call
 * loadCustomizeMat, with -1 and -2, so a subclass overrides only that one method. isIconThemed,
 * isCustomized and usesWallpaperColors forward to isMaskAll, isDelegated and isSmartPalette.
 */
package com.brironia.iconsource;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class AbstractIconSource implements IconSource {

    /**
     * Density in dpi from the constructor; FileIconSource uses it to pick wallpaper folders and as
     * a fallback decode density.
     */
    int density;

    AbstractIconSource(int d) {
        this.density = d;
    }

    @Override
    public final Bitmap getCustomizeMat() {
        return this.loadCustomizeMat(-1);
    }

    @Override
    public final Bitmap getCustomizeMask() {
        return this.loadCustomizeMat(-2);
    }

    public Bitmap loadCustomizeMat(int maskma) {
        return null;
    }

    @Override
    public Bitmap getCustomizeCover() {
        return null;
    }

    @Override
    public Bitmap loadComponentIcon(String packageName, String activityName) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean setWallpaper(Context wallpaper) {
        return false;
    }

    @Override
    public Bitmap loadDockIcon(String dockIconName) {
        return null;
    }

    @Override
    public boolean isDelegated() {
        return false;
    }

    @Override
    public boolean hasValidCalendarIcon() {
        return true;
    }

    @Override
    public Bitmap loadWallpaper(Context context) {
        return null;
    }

    @Override
    public Bitmap loadAppIcon(String name) {
        return null;
    }

    @Override
    public boolean isIconThemed() {
        return isMaskAll();
    }

    @Override
    public boolean isCustomized() {
        return isDelegated();
    }

    @Override
    public boolean usesWallpaperColors() {
        return isSmartPalette();
    }
}
