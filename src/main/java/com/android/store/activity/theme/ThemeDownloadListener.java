/*
 * Reports a theme download back to the local themes grid: progress is drawn on the cell's
 * thumbnail view, and success records the theme, notifies listeners of the change and redraws the
 * grid.
 */
package com.android.store.activity.theme;

import android.text.TextUtils;

import com.android.store.cache.CacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.download.DownloadCallback;
import com.android.store.model.ThemeInfo;
import com.downloadlib.engine.util.FileNameUtils;

final class ThemeDownloadListener extends DownloadCallback {
	
	final ThemeGridAdapter adapter;
	final int position;
	final ThemeLocalViewHolder holder;
	final ThemeInfo info;
	
	ThemeDownloadListener(final ThemeGridAdapter adapter, final int position, final ThemeLocalViewHolder holder, final ThemeInfo info){
		super();
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.info = info;
	}

	@Override
	public final void onSuccess(Object result, String url) {
		// 2 is also the status getView gives a theme whose file is found on disk.
		this.info.status = 2;
		CacheManager.updateTheme(this.adapter.activity, this.info);
		StorageUtils.notifyThemeChanged(this.adapter.activity, true);
		this.adapter.activity.adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onProgress(long loadedBytes, long totalSize, long speed, String url) {
		// Views are recycled, so progress is drawn only while the holder still shows this position
		// and the callback is for this theme's download key.
		if (position == holder.selectedId && TextUtils.equals(url, FileNameUtils.toKey(this.info.url))){
			holder.button.setProgress(loadedBytes, totalSize);
		}
	}

}
