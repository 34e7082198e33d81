package com.android.volley.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Stand-in for the app's Volley extension cache (not served by any registry): decoded images in
 * memory, up to an eighth of the app's memory, least recently used out first.
 */
public class LruBitmapCache extends LruCache<String, BitmapDrawable> {
    public LruBitmapCache(Context context) {
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
    }
}
