package com.brironia.u2c6.util;

import java.io.File;
import java.io.IOException;

/**
 * Sizes of an unfinished download folder.
 */
public final class FileStats {
    /** [expected total, bytes there]: a folder's files; the total is unknown (0) while it downloads. */
    public static long[] measure(File file) throws IOException {
        if (!file.exists()) {
            throw new IOException("no such file: " + file);
        }
        long loaded = 0;
        File[] files = file.isDirectory() ? file.listFiles() : new File[] {file};
        for (File f : files == null ? new File[0] : files) {
            loaded += f.length();
        }
        return new long[] {0, loaded};
    }
}
