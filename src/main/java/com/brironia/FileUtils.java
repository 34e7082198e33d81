/*
 * Copies files and directory trees on disk. copyFile writes one file into a destination folder;
 * given a directory, it sends every entry into that same folder, so nested folders are flattened.
 * copyTree walks a directory recursively, recreates each subfolder under the target and passes
 * plain files to copyFile.
 */
package com.brironia;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Static helpers to copy files and folder trees.
 */

public final class FileUtils {
    /**
     * Creates newPath first, so the copy lands at newPath/<source name>; any exception, including
     * an I/O failure partway through, is logged and swallowed, so the caller gets no failure
     * signal.
     */
    public static void copyFile(File fileToCopy, String newPath) {

        try {
            new File(newPath).mkdirs();
            if (!fileToCopy.isDirectory()) {
                FileInputStream in = new FileInputStream(fileToCopy);
                try {
                    FileOutputStream out = new FileOutputStream(newPath + "/" + fileToCopy.getName());
                    try {
                        // Copies in 10240-byte chunks; read returns -1 at end of stream, and only
                        // the count actually read is written.
                        byte[] buffer = new byte[0x2800];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } else {
                final File[] files = fileToCopy.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; ++i) {
                        // Each child is copied into the same newPath, not a subfolder; each
                        // recursive call catches its own errors, so one failing entry does not
                        // stop its siblings.
                        copyFile(files[i], newPath);
                    }
                }
            }
        } catch (Exception e) {
            Log.i("app", "copyFile error");
        }
    }

    public static void copyTree(File sourceLocation, File targetLocation) {
        if (sourceLocation.isDirectory()) {
            // Reuses an existing target directory or creates one; if neither works, the whole
            // subtree is skipped without notice.
            if (targetLocation.isDirectory() || targetLocation.mkdirs()) {
                File[] children = sourceLocation.listFiles();
                // A null listing is treated as an empty folder.
                for (File child : children != null ? children : new File[0]) {
                    File childTarget = new File(targetLocation, child.getName());
                    if (child.isFile()) {
                        copyFile(child, targetLocation.getAbsolutePath());
                    } else if (child.isDirectory()) {
                        copyTree(child, childTarget);
                    }
                }
            }
        }
    }
}
