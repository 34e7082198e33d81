package com.brironia.u2bf.themesource;

import android.content.Context;

import java.io.InputStream;

/**
 * A theme package of this launcher: a file the store downloaded, or the bundled default theme
 * ("theme_back", the asset theme.dat).
 */
public class LauncherThemeSource extends FileThemeSource {
    public LauncherThemeSource() {
        super("LauncherActResource", "key_launcher_theme_name");
    }

    @Override
    public InputStream openStream(Context context) {
        if ("theme_back".equals(themeName)) {
            try {
                stream = context.getAssets().open("theme.dat");
            } catch (Exception e) {
                stream = null;
            }
            return stream;
        }
        return super.openStream(context);
    }
}
