package com.android.volley.custom;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.util.ArrayList;

/**
 * Stand-in for the app's Volley extension queue (not served by any registry): a request queue
 * with its own disk cache of a given size, which can be held (new requests wait) while a list
 * flings.
 */
public class CacheQueue extends RequestQueue {
    private final ArrayList<Request<?>> held = new ArrayList<>();
    private boolean enabled = true;

    private CacheQueue(java.io.File cacheDir, int maxCacheBytes) {
        super(new DiskBasedCache(cacheDir, maxCacheBytes), new BasicNetwork(new HurlStack()));
    }

    public static CacheQueue create(Context context, java.io.File cacheDir, int maxCacheBytes) {
        CacheQueue queue = new CacheQueue(cacheDir, maxCacheBytes);
        queue.start();
        return queue;
    }

    @Override
    public <T> Request<T> add(Request<T> request) {
        synchronized (held) {
            if (!enabled) {
                held.add(request);
                return request;
            }
        }
        return super.add(request);
    }

    /** Holding ends with the held requests sent. */
    public void setEnabled(boolean enabled) {
        ArrayList<Request<?>> release = new ArrayList<>();
        synchronized (held) {
            this.enabled = enabled;
            if (enabled) {
                release.addAll(held);
                held.clear();
            }
        }
        for (Request<?> request : release) {
            super.add(request);
        }
    }
}
