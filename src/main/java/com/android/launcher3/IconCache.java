package com.android.launcher3;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.brironia.IconRenderer;
import com.brironia.iconsource.IconSource;
import com.brironia.theme.ThemeManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Titles and icons of activities, rendered once (with the current theme's mask) and kept until
 * the theme changes.
 */
public class IconCache {
    private final Context context;
    private final HashMap<String, Bitmap> icons = new HashMap<>();

    IconCache(Context context) {
        this.context = context;
    }

    /** The density whose drawables icons are loaded at. */
    public int getIconDpi() {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        return dpi < DisplayMetrics.DENSITY_XXHIGH ? DisplayMetrics.DENSITY_XXHIGH : dpi;
    }

    /** Icons are rendered again on next use, after a theme change. */
    public synchronized void setAllIconsDirtyFlagForTheme() {
        icons.clear();
    }

    /** An updated app's icons are read again. */
    synchronized void removeIconsForPkg(String packageName) {
        for (Iterator<String> it = icons.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(packageName + "/")) {
                it.remove();
            }
        }
    }

    /** The file that keeps the picture the user chose for an item, one for each item. */
    File customIconFile(ItemInfo info) {
        return new File(context.getFilesDir(), "icons/" + Integer.toHexString(info.intent.toUri(0).hashCode()) + ".png");
    }

    /**
     * The picture an item shows: the one the user chose for it, else its role's picture in the
     * theme (the Themes and Wallpapers shortcuts), else its own icon.
     */
    synchronized Bitmap getShownIcon(ItemInfo info) {
        File custom = info.intent == null ? null : customIconFile(info);
        Bitmap chosen = custom != null && custom.isFile() ? BitmapFactory.decodeFile(custom.getPath()) : null;
        if (chosen != null) {
            return chosen;
        }
        String keyCode = info instanceof ShortcutInfo ? ((ShortcutInfo) info).keyCode : null;
        IconSource theme = ThemeManager.getTheme();
        if (keyCode != null && theme != null && !icons.containsKey("role:" + keyCode)) {
            Bitmap themed = theme.loadAppIcon(keyCode);
            icons.put("role:" + keyCode, themed == null ? null : IconRenderer.createIcon(new BitmapDrawable(context.getResources(), themed), context));
        }
        Bitmap role = keyCode == null ? null : icons.get("role:" + keyCode);
        return role != null ? role : info.iconBitmap;
    }

    public synchronized void getTitleAndIcon(ItemInfo info, boolean useLowResIcon) {
        if (info.getTargetComponent() == null) {
            return;
        }
        String key = info.getTargetComponent().flattenToString();
        Bitmap icon = icons.get(key);
        PackageManager pm = context.getPackageManager();
        try {
            ActivityInfo ai = pm.getActivityInfo(info.getTargetComponent(), 0);
            if (info.title == null) {
                info.title = ai.loadLabel(pm);
            }
            if (icon == null) {
                // A theme's own picture of the app replaces its icon; either is drawn with the theme's mask.
                IconSource theme = ThemeManager.getTheme();
                Bitmap themed = theme == null ? null : theme.loadComponentIcon(ai.packageName, ai.name);
                Drawable drawable = themed != null ? new BitmapDrawable(context.getResources(), themed) : ai.loadIcon(pm);
                icon = IconRenderer.createIcon(drawable, context);
                icons.put(key, icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (icon != null) {
            info.iconBitmap = icon;
        }
        info.usingLowResIcon = false;
    }
}
