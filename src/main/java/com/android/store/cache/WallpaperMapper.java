/*
 * Builds the ContentValues for a wallaper table row from a WallpaperInfo, returning null for null
 * input; queryWallpapers maps rows back inline.
 */
package com.android.store.cache;

import android.content.ContentValues;

import com.android.store.model.WallpaperInfo;

public final class WallpaperMapper extends CacheBase {

  public static ContentValues toContentValues(WallpaperInfo info, boolean updateTime) {
    if (info == null) {
      return null;
    }

    final ContentValues values = new ContentValues();
    // 数据库id
    values.put("only_id", info.id);
    // wallpaperid
    values.put("wallpaperId", info.wallpaperId);
    // wallpaperurl
    values.put("wallpaperurl", info.path);
    // 状态
    values.put("status", info.viewCount);
    // With updateTime false, download_time is left out entirely, so an update keeps the stored
    // value.
    if (updateTime) {
      values.put("download_time", System.currentTimeMillis());
    }

    return values;
  }

}
