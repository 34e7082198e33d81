/*
 * Caches the latest list in data and hands it to the AsyncTaskLoader framework. Starting
 * redelivers the cached list, or forces a background load when nothing is cached. loadInBackground
 * calls loadItems, whose default returns null for subclasses to override, and each result passes
 * through setResult before delivery. Reset cancels any load and clears the cache, so the next
 * start loads again.
 */
package com.android.store.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * 数据载入类，异步的loader
 */
@SuppressWarnings("rawtypes")
public class BaseLoader<T> extends AsyncTaskLoader {

    public List<T> data;

    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        setResult((List<T>) data);
    }

    public List<T> loadItems() {
        return null;
    }

    @Override
    public Object loadInBackground() {
        return loadItems();
    }

    @Override
    public void onCanceled(Object data) {
        super.onCanceled((List<T>) data);
    }

    private void setResult(List<T> data) {
        if (!isReset()) {
        }
        this.data = data;
        if (!isReset()) {
        }
        // A result is stored even while the loader is stopped, but it is delivered only while the
        // loader is started.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            setResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (data != null) {
            data = null;
        }
    }

}
