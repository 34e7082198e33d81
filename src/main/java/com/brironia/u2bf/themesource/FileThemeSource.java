/*
 * Stores a theme's file path in shared preferences under a key the subclass gives, beside a kind
 * name under theme_resource_type_name. load and save round-trip themeName. openStream opens the
 * path as a stream and keeps it, so that close can shut it later.
 */
package com.brironia.u2bf.themesource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A theme package read from a file, recorded under its kind and a name key.
 */
abstract class FileThemeSource implements ThemeSource {
    private final String typeName;
    private final String nameKey;
    String themeName;
    InputStream stream;

    FileThemeSource(String typeName, String nameKey) {
        this.typeName = typeName;
        this.nameKey = nameKey;
    }

    @Override
    public void load(SharedPreferences prefs) {
        themeName = prefs.getString(nameKey, null);
    }

    @Override
    public void save(SharedPreferences.Editor editor) {
        editor.putString("theme_resource_type_name", typeName);
        editor.putString(nameKey, themeName);
    }

    @Override
    public InputStream openStream(Context context) {
        try {
            // Any failure, including a null or missing path, yields null rather than an exception.
            stream = new FileInputStream(themeName);
        } catch (Exception e) {
            stream = null;
        }
        return stream;
    }

    @Override
    public void close() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even when closing failed, so a second close does nothing.
        stream = null;
    }

    @Override
    public void setThemeName(String name) {
        themeName = name;
    }
}
