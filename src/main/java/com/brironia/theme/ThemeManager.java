/*
 * Builds the launcher's current IconSource from the theme choice stored in the "spf_theme" shared
 * preferences and keeps it in an eagerly created singleton. initTheme and reloadTheme pick an icon
 * density and call createTheme. With no stored type it returns an EmptyIconSource; for either of
 * the two recognised type names, a FileIconSource that delegates to a loaded ThemeSource. If
 * anything throws, it returns null. getTheme returns whatever the last of these calls stored, so
 * its result can be null.
 */
package com.brironia.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.brironia.iconsource.EmptyIconSource;
import com.brironia.iconsource.FileIconSource;
import com.brironia.iconsource.IconSource;
import com.brironia.u2bf.themesource.ExternalThemeSource;
import com.brironia.u2bf.themesource.LauncherThemeSource;
import com.brironia.u2bf.themesource.ThemeSource;

public final class ThemeManager {

    private IconSource theme;

    private static ThemeManager instance = new ThemeManager();

    private ThemeManager() {}

    public static ThemeManager getInstance() {
        return instance;
    }

    public static IconSource initTheme(LauncherApplication context) {
        // Display density is the fallback; the icon cache's dpi replaces it when available, and
        // any Throwable keeps the fallback.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        try {
            density = LauncherAppState.getInstance(context).getIconCache().getIconDpi();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        instance.theme = createTheme(context, density);

        return instance.theme;
    }

    public static IconSource getTheme() {
        return instance.theme;
    }

    private static IconSource createTheme(LauncherApplication context, int density) {
        IconSource theme = null;
        SharedPreferences sharedPref = context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
        String themeResourceTypeName = sharedPref.getString("theme_resource_type_name", null);
        // A null or an empty stored name both count as having no theme.
        if (TextUtils.isEmpty(themeResourceTypeName)) {
            theme = new EmptyIconSource(density);
        } else {
            try {
                ThemeSource source = null;
                // Type names match case-insensitively; any other name throws here, and the catch
                // below then leaves the result null.
                if (themeResourceTypeName.equalsIgnoreCase("LauncherActResource")) {
                    source = LauncherThemeSource.class.newInstance();
                } else if (themeResourceTypeName.equalsIgnoreCase("ExternalActResource")) {
                    source = ExternalThemeSource.class.newInstance();
                } else {
                    throw new RuntimeException("invalid theme resource name");
                }

                // The source reads its own settings from the same preferences before it is
                // attached as the delegate; an exception here also yields null.
                source.load(sharedPref);

                theme = new FileIconSource(context, density);
                theme.setDelegate(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return theme;
    }

    public static IconSource reloadTheme(LauncherApplication context) {
        // Unlike initTheme, there is no fallback density here, so an exception from the icon cache
        // reaches the caller.
        int density = LauncherAppState.getInstance(context).getIconCache().getIconDpi();
        instance.theme = createTheme(context, density);
        return instance.theme;
    }

}
