package com.brironia.u2bf.themesource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;

/**
 * Where a theme package comes from; its kind and name are kept in the theme preferences.
 */
public interface ThemeSource {
    void load(SharedPreferences prefs);

    void save(SharedPreferences.Editor editor);

    /** The theme package as a zip stream, or null when it can't be read. */
    InputStream openStream(Context context);

    void close();

    void setThemeName(String name);
}
