package com.android.store.cache2;

/**
 * The store's requests still in flight when a test's process ends. Their answers would otherwise
 * reach the main thread while the next test starts, before it has an app to run them in.
 */
public final class StoreRequests {
    private StoreRequests() {
    }

    public static void cancelAll() {
        ResourceCacheManager store = ResourceCacheManager.getInstance();
        for (com.android.volley.custom.CacheQueue queue : new com.android.volley.custom.CacheQueue[] {store.jsonQueue, store.imageQueue}) {
            if (queue != null) {
                queue.cancelAll(request -> true);
            }
        }
    }
}
