/*
 * Background thread that deletes each given theme's database row by databaseId and its files, then
 * runs StorageUtils.cleanupOrphans; queryThemes starts it with downloaded themes whose files are
 * gone.
 */
package com.android.store.cache;

import android.content.Context;

import com.android.store.model.ThemeInfo;
import com.android.store.cache2.StorageUtils;

import java.util.ArrayList;

final class CacheCleanupThread extends Thread {

  final ArrayList themes;
  final Context context;

  CacheCleanupThread(ArrayList list, Context context) {
    this.themes = list;
    this.context = context;
  }

  @Override
  public final void run() {
    for (ThemeInfo theme : (ArrayList<ThemeInfo>) this.themes) {
      CacheManager.deleteThemeById(this.context, theme.databaseId);
      StorageUtils.deleteThemeFiles(this.context, theme);
    }
    StorageUtils.cleanupOrphans(this.context, true);
  }
}
