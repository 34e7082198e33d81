/*
 * Orders WallpaperInfo by descending createTime, so an item with createTime 200 sorts before one
 * with 100; equal times compare as 0. Both arguments must be WallpaperInfo.
 */
package com.android.store.task;

import com.android.store.model.WallpaperInfo;

import java.util.Comparator;

final class WallpaperDateComparator implements Comparator {

	WallpaperDateComparator(WallpaperLoaderTask task) {
		this.task = task;
	}

	@Override
	public final int compare(Object object0, Object object1) {
		WallpaperInfo wallpaperInfo0 = (WallpaperInfo) object0;
		WallpaperInfo wallpaperInfo1 = (WallpaperInfo) object1;
		return wallpaperInfo0.createTime < wallpaperInfo1.createTime ? 1 : (wallpaperInfo0.createTime > wallpaperInfo1.createTime ? -1 : 0);
	}

	private final WallpaperLoaderTask task;
}
