package com.brironia;

import java.io.File;
import java.io.FileFilter;

/**
 * The database files of a databases folder (not their journals).
 */
final class DatabaseFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() && !file.getName().endsWith("-journal") && !file.getName().endsWith("-wal")
                && !file.getName().endsWith("-shm");
    }
}
