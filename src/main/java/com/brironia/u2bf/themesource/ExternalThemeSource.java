package com.brironia.u2bf.themesource;

/**
 * A theme package at a path on external storage.
 */
public class ExternalThemeSource extends FileThemeSource {
    public ExternalThemeSource() {
        super("ExternalActResource", "key_external_theme_path");
    }
}
