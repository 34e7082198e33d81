/*
 * Fetches a theme's thumbnail into a given file off the main thread; getPreviewBitmap starts one
 * when no preview image is found on disk.
 */
package com.android.store.activity.theme;

import com.android.store.cache2.ResourceCacheManager;
import com.android.store.model.ThemeInfo;

import java.io.File;

final class ThemeDownloadThread extends Thread {
	
	final ThemeLocalActivity activity;
	final ThemeInfo info;
	final File file;
	
	ThemeDownloadThread(final ThemeLocalActivity activity, final ThemeInfo info, final File file){
		super();
		this.activity = activity;
		this.info = info;
		this.file = file;
	}
	
	public final void run(){
		ResourceCacheManager.getInstance().downloadToFile(info.thumbnail, file);
	}
	
}
