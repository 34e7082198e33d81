package com.android.store.cache2;

/** Cancels the store's requests still in flight, so that their answers, when they come, do nothing. */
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
