/*
 * Builds the list of local wallpapers for a loader, newest first. Entries from the wallpaper cache
 * are kept only if their file exists in a .WallpaperResources folder, either on external storage
 * or under the app's storage path. Their paths are then struck off the scanned list. Each
 * remaining scanned path becomes a new entry dated by the file's last-modified time.
 */
package com.android.store.task;

import android.content.Context;
import android.os.Environment;

import com.android.store.cache.CacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.model.WallpaperInfo;
import com.downloadlib.engine.util.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperLoaderTask extends LoaderTask {
	private Context mContext;

	public WallpaperLoaderTask(Context ctx) {
		super(ctx);
		mContext = ctx;
	}

	@Override
	public Object loadInBackground() {
		return loadData();
	}

	@Override
	public final List<WallpaperInfo> loadData() {
		List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();

		// paths of the wallpaper files found locally
        List<String> wallpaperPaths = StorageUtils.getLocalWallpaperPaths(mContext);

		// generate a list of existing wallpaper
		ArrayList<WallpaperInfo> wallItems = CacheManager.queryWallpapers(mContext);
		if (wallItems != null) {
			for (WallpaperInfo wallpaperInfo : wallItems) {
				String fileName = FileNameUtils.toKey(wallpaperInfo.path);
				File f1 = StorageUtils.getFile(Environment.getExternalStorageDirectory().getAbsolutePath(),
						".WallpaperResources", fileName);
				File f2 = StorageUtils.getFile(StorageUtils.getStoragePath(mContext), ".WallpaperResources", fileName);
				// When both copies exist, the external-storage one is assigned last, so checksum
				// ends up as its path; both paths are removed from the scan list.
				if ((f1 != null && f1.exists()) || (f2 != null && f2.exists())) {
					if (f2 != null && f2.exists()) {
						wallpaperInfo.checksum = f2.getAbsolutePath();
						wallpaperPaths.remove(wallpaperInfo.checksum);
					}
					if (f1 != null && f1.exists()) {
						wallpaperInfo.checksum = f1.getAbsolutePath();
						wallpaperPaths.remove(wallpaperInfo.checksum);
					}
					// Repeated cache entries are skipped by WallpaperInfo equality.
					if (!wallpapers.contains(wallpaperInfo))
                        wallpapers.add(wallpaperInfo);
				}
			}
		}

		// add the remaining local wallpaper files
		if (!wallpaperPaths.isEmpty()) {
			for (String path : wallpaperPaths) {
                WallpaperInfo wallpaperInfo = new WallpaperInfo();
				wallpaperInfo.checksum = path;
				wallpaperInfo.path = path;
				File f = new File(path);
				// lastModified gives 0 if the file is missing, which sorts that entry last.
				wallpaperInfo.createTime = f.lastModified();
                wallpapers.add(wallpaperInfo);
			}
		}

		// sort by create time, newest first
		Collections.sort(wallpapers, new WallpaperDateComparator(this));
		return wallpapers;
	}
}
