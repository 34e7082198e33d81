package com.brironia;

import android.util.SparseArray;
import android.view.View;

public final class ViewCache {
    // Caches child views found by id in a SparseArray kept in the view's tag.
    public static <T extends View> T findCachedView(View view, int key) {
        // The view's tag must be null or a SparseArray set here; any other tag throws a
        // ClassCastException.
        SparseArray<View> cache = (SparseArray<View>) view.getTag();
        if (cache == null) {
            cache = new SparseArray<View>();
            view.setTag(cache);
        }
        View child = cache.get(key);
        // An id that is not found is cached as null, so it is searched again on each call.
        if (child == null) {
            child = view.findViewById(key);
            cache.put(key, child);
        }
        return (T) child;
    }
}
