package com.brironia.u2bf.theme;

/**
 * The outcome of installing a theme: needsReload is set when its files were unpacked.
 */
public class ThemeResult {
    public boolean needsReload;
}
