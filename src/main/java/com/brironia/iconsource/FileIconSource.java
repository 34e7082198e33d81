/*
 * Serves theme bitmaps read from the installed theme directory on disk. The constructor picks a
 * density folder from the given dpi and reads mask_all and smart_pallet from an info.prop or info
 * file there. Each bitmap loader goes through decodeIcon, which finds the file with findIconFile's
 * png/jpg fallback. On non-large screens it may scale the file with decode options built once from
 * the first icon decoded. Wallpaper loading and setting look in a separate wallpaper folder chosen
 * from the dpi, and the delegate only decides isDelegated.
 */
package com.brironia.iconsource;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.LauncherApplication;
import com.brironia.ActivityHelper;
import com.brironia.theme.AppRegistry;
import com.brironia.theme.ThemeInstaller;
import com.brironia.theme.shortcut.AppInfo2;
import com.brironia.u2bf.themesource.LauncherThemeSource;
import com.brironia.u2bf.themesource.ThemeSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class FileIconSource extends AbstractIconSource {

    /**
     * Theme directory from ThemeInstaller; all icon paths start here, while the wallpaper methods
     * look the directory up again from their context.
     */
    private String basePath;
    private ThemeSource delegate;
    /**
     * Device density in dpi, used as inTargetDensity so decoded icons are scaled to the screen.
     */
    private int screenDensity;
    /**
     * Built lazily on the first decode on a non-large screen and reused for every later icon, so
     * the first icon's width fixes the source density for all of them.
     */
    private BitmapFactory.Options decodeOptions;
    private boolean maskAll = false;
    private boolean smartPalette = false;
    /**
     * Cleared when no info file exists; decodeIcon then decodes at file size, though it still
     * builds decodeOptions once.
     */
    private boolean useDecodeOptions = true;
    /**
     * Density subfolder that resolveIconFile tries first.
     */
    private String drawableFolder;

    public FileIconSource(LauncherApplication app, int dpi) {
        super(dpi);
        this.screenDensity = app.getResources().getDisplayMetrics().densityDpi;
        // Exact dpi buckets map to their own folders; other values go to xxhdpi above 320 and
        // xhdpi otherwise, so 480 gives drawable-xxhdpi and 213 gives drawable-xhdpi.
        switch (dpi) {
            case 160:
                drawableFolder = "drawable-mdpi";
                break;
            case 240:
                drawableFolder = "drawable-hdpi";
                break;
            case 320:
                drawableFolder = "drawable-xhdpi";
                break;
            default:
                if (dpi > 320) {
                    drawableFolder = "drawable-xxhdpi";
                } else {
                    drawableFolder = "drawable-xhdpi";
                }
                break;
        }
        basePath = ThemeInstaller.getThemeDirectory(app);
        File infoFile = new File(basePath, "info.prop");
        // info.prop wins over info when both exist.
        if (!infoFile.exists()) {
            infoFile = new File(basePath, "info");
        }
        if (infoFile.exists()) {
            Properties properties = new Properties();
            try {
                FileInputStream in = new FileInputStream(infoFile);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure ends the constructor here, so both flags stay false and
                // useDecodeOptions stays true.
                return;
            }

            // A missing key leaves the flag false, and Boolean.parseBoolean gives false for any
            // value other than "true" in any letter case.
            String maskAllValue = properties.getProperty("mask_all");
            if (maskAllValue == null) {
                maskAll = false;
            } else {
                try {
                    maskAll = Boolean.parseBoolean(maskAllValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String smartPalletValue = properties.getProperty("smart_pallet");
            if (smartPalletValue == null) {
                smartPalette = false;
            } else {
                try {
                    smartPalette = Boolean.parseBoolean(smartPalletValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            useDecodeOptions = false;
        }
    }

    @Override
    public final ThemeSource getDelegate() {
        return this.delegate;
    }

    @Override
    public final void setDelegate(ThemeSource _themeSource) {
        this.delegate = _themeSource;
    }

    @Override
    public final boolean isDelegated() {
        // True only for a LauncherThemeSource delegate; a null delegate or any other type gives
        // false.
        return delegate instanceof LauncherThemeSource;
    }

    @Override
    public final boolean isReady() {
        // Reports ready even when the theme directory or info file is missing; absent icons simply
        // come back as null bitmaps.
        return true;
    }

    @Override
    public final Bitmap loadComponentIcon(String packageName, String activityName) {
        // Tries app_icon under the component name first; only when that misses and activityName is
        // the package's main activity per AppRegistry does it try extra_icon under the app's
        // resource name.
        String x = AppRegistry.componentName(packageName, activityName);
        File folder = new File(basePath);
        Bitmap bmp = decodeIcon(new File(folder, "app_icon"), x);
        if (bmp == null) {
            AppInfo2 appInfo = AppRegistry.INSTANCE.getAppInfos().get(packageName);
            if (appInfo != null && TextUtils.equals(appInfo.mainActivity, activityName)) {
                bmp = decodeIcon(new File(folder, "extra_icon"), appInfo.resourceName);
            }
        }
        return bmp;
    }

    private Bitmap decodeIcon(File path, String name) {
        Bitmap bmp = null;
        File file = resolveIconFile(path, name);
        if (file != null) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                // Large screens decode at the file's own size with no density options.
                if (LauncherApplication.isScreenLarge()) {
                    bmp = BitmapFactory.decodeStream(stream);
                } else {
                    // The bounds-only pass reads the stream to learn the width, so the stream is
                    // closed and reopened before the real decode.
                    if (decodeOptions == null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(stream, null, opts);
                        int w = opts.outWidth;
                        opts.inJustDecodeBounds = false;
                        // guess the source density from the icon width
                        int dpi = this.density;
                        // Widths of 47 to 65, 75 to 93 and 119 to 137 px map to 160, 240 and 320
                        // dpi; any other width keeps this.density. A 128 px icon on a 480 dpi
                        // screen gets scaled by BitmapFactory by 480/320 to 192 px.
                        if (w > 46 && w < 66) {
                            dpi = 160;
                        } else if (w > 74 && w < 94) {
                            dpi = 240;
                        } else if (w > 118 && w < 138) {
                            dpi = 320;
                        }
                        opts.inDensity = dpi;
                        opts.inTargetDensity = this.screenDensity;
                        this.decodeOptions = opts;
                        stream.close();
                        stream = new FileInputStream(file);
                    }
                    if (useDecodeOptions) {
                        bmp = BitmapFactory.decodeStream(stream, null, decodeOptions);
                    } else {
                        bmp = BitmapFactory.decodeStream(stream);
                    }
                }
            } catch (Exception e) {
                // unreadable icon, return what was decoded so far
            } catch (Error e) {
                // Errors such as OutOfMemoryError are printed and swallowed too, so the method
                // returns whatever bmp holds, normally null, instead of ending the caller.
                e.printStackTrace();
            } finally {
                // Closes whichever stream is open at the end, including the one reopened after the
                // bounds pass.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bmp;
    }

    private File resolveIconFile(File path, String name) {
        return findIconFile(path, drawableFolder, name);
    }

    /**
     * Tries folder/name.png, folder/name.jpg, then drawable/name.png and drawable/name.jpg, and
     * returns the first that exists or null. With name clock and folder drawable-xhdpi, a missing
     * drawable-xhdpi/clock.png and clock.jpg falls back to drawable/clock.png.
     */
    private static File findIconFile(File path, String folder, String name) {

        File file = new File(path, folder);
        File drawableFile = new File(file, name + ".png");
        if (!drawableFile.exists()) {
            drawableFile = new File(file, name + ".jpg");
            if (!drawableFile.exists()) {
                // drawableFile briefly holds the generic drawable folder before it is replaced by
                // a found file or null.
                drawableFile = new File(path, "drawable");
                File playDownload = new File(drawableFile, name + ".png");
                if (playDownload.exists()) {
                    drawableFile = playDownload;
                } else {
                    playDownload = new File(drawableFile, name + ".jpg");
                    if (playDownload.exists()) {
                        drawableFile = playDownload;
                    } else {
                        drawableFile = null;
                    }
                }
            }
        }
        return drawableFile;
    }

    /**
     * Picks the folder from the constructor dpi rather than the screen density: 160 and 240 give
     * hdpi, 320 and 480 give xxhdpi, and any other value such as 213 gives mdpi.
     */
    private File resolveDrawableFile(File path, String name) {
        String folder;
        switch (density) {
            case 160:
            case 240:
                folder = "drawable-hdpi";
                break;
            case 320:
            case 480:
                folder = "drawable-xxhdpi";
                break;
            default:
                folder = "drawable-mdpi";
                break;
        }
        return findIconFile(path, folder, name);
    }

    @Override
    public final Bitmap loadDockIcon(String name) {
        File path = new File(basePath);
        return decodeIcon(new File(path, "dock_icon"), name);
    }

    @Override
    public final boolean setWallpaper(Context context) {
        // Uses the context's theme directory, not basePath.
        String path = ThemeInstaller.getThemeDirectory(context);
        File file = new File(path);
        file = resolveDrawableFile(new File(file, "wallpaper"), "wallpaper");
        if (file != null) {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            try {
                Bitmap bitmap = ActivityHelper.loadBitmap(context, file);
                if (bitmap != null) {
                    // A loaded bitmap is re-encoded as JPEG at quality 100 in memory and handed to
                    // WallpaperManager; if loadBitmap returns null, the raw file is streamed
                    // instead.
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    manager.setStream(new ByteArrayInputStream(stream.toByteArray()));
                } else {
                    FileInputStream in = new FileInputStream(file);
                    try {
                        manager.setStream(in);
                    } finally {
                        in.close();
                    }
                }
                // Reached only when setStream did not throw; any exception is logged and the
                // method returns false.
                return true;
            } catch (Exception e) {
                Log.e("app", "load wallpaper error", e);
            }
        }
        return false;
    }
    
    @Override
    public final boolean isMaskAll() {
        return maskAll;
    }

    @Override
    public final boolean isSmartPalette() {
        return smartPalette;
    }

    @Override
    public final Bitmap loadCustomizeMat(int whatWs) {
        Bitmap bmp;
        File file = new File(basePath);
        file = new File(file, "customize_mat");
        // -2 selects the mask; every other code, including -1 from getCustomizeMat, selects the
        // mat.
        switch (whatWs) {
            case -2:
                bmp = decodeIcon(file, "default_customize_mask");
                break;
            default:
                bmp = decodeIcon(file, "default_customize_mat");
                break;
        }
        return bmp;
    }

    @Override
    public final Bitmap getCustomizeCover() {
        File file = new File(this.basePath);
        return this.decodeIcon(new File(file, "customize_mat"), "default_customize_cover");
    }

    @Override
    public final Bitmap loadAppIcon(String name) {
        // The name goes through AppRegistry first; a null activity means no icon, without touching
        // the disk.
        String activityName = AppRegistry.INSTANCE.lookupActivity(name);
        if (activityName == null) {
            return null;
        } else {
            File path = new File(basePath);
            return decodeIcon(new File(path, "app_icon"), activityName);
        }
    }

    @Override
    public final boolean hasValidCalendarIcon() {
        boolean isValid = false;
        // Finds the calendar app's icon with the same folder fallback as decodeIcon but never
        // decodes it.
        String activityName = AppRegistry.INSTANCE.lookupActivity("calendar");
        if (activityName != null) {
            File root = new File(basePath);
            File path = resolveIconFile(new File(root, "app_icon"), activityName);
            if (path != null) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream(path);
                    // For a freshly opened local file, available() normally gives its full length
                    // in bytes.
                    int l = is.available();
                    // the calendar icon is recognized by its file size
                    isValid = (l == 6736);
                } catch (Exception e) {
                    // unreadable icon counts as invalid
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return isValid;
    }

    @Override
    public final Bitmap loadWallpaper(Context context) {
        Bitmap bmp = null;
        String path = ThemeInstaller.getThemeDirectory(context);
        File file = new File(path);
        file = resolveDrawableFile(new File(file, "wallpaper"), "wallpaper");
        if (file != null) {
            try {
                bmp = ActivityHelper.loadBitmap(context, file);
                // Falls back to a plain full-size decode when ActivityHelper.loadBitmap returns
                // null; errors are logged and leave the result null.
                if (bmp == null) {
                    FileInputStream in = new FileInputStream(file);
                    try {
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                Log.e("app", "load wallpaper error", e);
            }
        }
        return bmp;
    }
}
