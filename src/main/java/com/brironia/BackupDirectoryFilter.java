package com.brironia;

import java.io.File;
import java.io.FileFilter;

/**
 * Folders that hold a backup: a databases folder and the preferences.
 */
final class BackupDirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isDirectory() && new File(file, "databases").isDirectory()
                && new File(file, "shared_prefs").isDirectory();
    }
}
