package com.brironia.iconsource;

import android.content.Context;
import android.graphics.Bitmap;

import com.brironia.u2bf.themesource.ThemeSource;

/**
 * Where launcher icons, customize bitmaps and wallpapers come from. Any bitmap getter may return
 * null, so callers must handle a missing image.
 */
public interface IconSource {

    /**
     * @return true if the delegate is a launcher theme source
     */
    boolean isDelegated();

    /**
     * May be null when no delegate was set.
     */
    ThemeSource getDelegate();

    void setDelegate(ThemeSource themeSource);


    /**
     * return the customize mat bitmap, can be null
     */
    Bitmap getCustomizeMat();

    /**
     * return the customize mask bitmap, can be null
     */
    Bitmap getCustomizeMask();

    /**
     * return the cover bitmap, can be null
     */
    Bitmap getCustomizeCover();

    /**
     * @return true if the theme's calendar icon file has the expected size
     */
    boolean hasValidCalendarIcon();

    /**
     * @return true if this source can provide icons
     */
    boolean isReady();

    /**
     * only work for file theme source
     */
    Bitmap loadAppIcon(String activityName);

    /**
     * return null if the theme has no icon for the component
     */
    Bitmap loadComponentIcon(String packageName, String activityName);
    
    /**
     * only work for file theme source
     */
    Bitmap loadDockIcon(String dockIconName);

    /**
     * Returns null when the source has no wallpaper or it cannot be read.
     */
    Bitmap loadWallpaper(Context context);
    
    /**
     * Returns true only if the wallpaper was handed to the system.
     */
    boolean setWallpaper(Context context);

    /**
     * only work for file theme source
     */
    boolean isMaskAll();

    /**
     * only work for file theme source
     */
    boolean isSmartPalette();


    /** Every app icon gets the theme's mask. */
    boolean isIconThemed();

    /** A theme package is in use. */
    boolean isCustomized();

    /** Icon backgrounds take their colours from the icons. */
    boolean usesWallpaperColors();
}
