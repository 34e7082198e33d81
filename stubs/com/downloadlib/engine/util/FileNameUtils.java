package com.downloadlib.engine.util;

/**
 * Stand-in for the download engine's naming helper (the engine is not served by any registry):
 * the key of a URL, which is also the name of its downloaded file, is the last part of its path
 * ("themes/abc.amr?x=1" gives "abc.amr").
 */
public final class FileNameUtils {
    public static String toKey(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The key without its extension ("abc.jpg" gives "abc"). */
    public static String getNameWithoutExtension(String url) {
        String key = toKey(url);
        int dot = key == null ? -1 : key.lastIndexOf('.');
        return dot > 0 ? key.substring(0, dot) : key;
    }
}
