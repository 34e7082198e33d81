package com.brironia;

import java.io.File;

/**
 * Deletes a file, or a directory with all it holds.
 */
public final class FileDeleter {
    /** With deleteRoot false, a directory is emptied but stays. */
    public static void delete(File file, boolean deleteRoot) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteRoot || !file.isDirectory()) {
            file.delete();
        }
    }
}
