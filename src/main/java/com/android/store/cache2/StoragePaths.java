package com.android.store.cache2;

import android.content.Context;

import java.io.File;

/**
 * Where the store keeps its caches.
 */
final class StoragePaths {
    /** The app's external cache, or its internal one when there is no external storage. */
    static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
