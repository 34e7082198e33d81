package com.android.store.cache2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Storage paths and checks of the launcher and the store. Their files live under
 * <external storage>/XLaunchers.
 */
public final class StorageUtils {
    private static boolean storageReady;

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isWritablePath(String path) {
        File file = new File(path);
        return file.isDirectory() ? file.canWrite() : file.getParentFile() != null && file.getParentFile().canWrite();
    }

    /** The app's own storage, used when external storage can't be written. */
    public static String getInternalStorageRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The path without a trailing separator. */
    public static String normalizePath(String path) {
        while (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** The storage root as shown to the user (backups are made there). */
    public static String getRootPath(String root) {
        return normalizePath(root);
    }

    /** Once storage may be used, the app's folder is made. */
    public static void markStorage(Context context, boolean granted) {
        storageReady = granted;
        if (granted && isExternalStorageAvailable()) {
            new File(Environment.getExternalStorageDirectory(), "XLaunchers").mkdirs();
        }
    }

    /** At start: storage is ready when the permission is held already (or force is set). */
    public static void initStorage(Context context, boolean force) {
        markStorage(context, force || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isStorageReady(Context context) {
        return storageReady && isExternalStorageAvailable();
    }
}
