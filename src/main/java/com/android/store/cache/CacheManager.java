/*
 * Static helpers that write, delete and list cached theme and wallpaper rows through the
 * ContentResolver, at URIs from ResourceCacheManager.getContentUri with type 1 for themes and 2
 * for wallpapers. Writes pass true as its second argument and queries pass false. ThemeMapper
 * converts theme rows both ways. queryThemes checks each row against files on disk and hands
 * downloaded themes whose files are gone to CacheCleanupThread, which calls back into
 * deleteThemeById.
 */
package com.android.store.cache;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;

import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public final class CacheManager {

  // /////////////////////////////////
  // Theme
  //

  public static boolean saveTheme(final Context context, final ThemeInfo info) {
    if (context == null || info == null) {
      return false;
    }

    // Upsert keyed on only_id: an existing row is updated and keeps info.createTime as
    // download_time, while a new row is inserted with download_time set to the current time.
    final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, true, 1);
    long result = -1;
    if (hasTheme(context, uri, info.databaseId)) {
      final ContentValues values = ThemeMapper.toContentValues(info, false);
      result = context.getContentResolver().update(uri, values, "only_id = ?", new String[] { info.databaseId });
    } else {
      final ContentValues values = ThemeMapper.toContentValues(info, true);
      result = ContentUris.parseId(context.getContentResolver().insert(uri, values));
    }

    // Update returns a count of 0 or more, so that path gives true even when no row changed; the
    // insert path gives false only when the parsed id is -1.
    return result > -1;
  }

  /**
   * Null or empty input does nothing. Any other exception from bulkInsert is caught and nothing is
   * inserted; an exception in the row-by-row fallback is not caught here.
   */
  public static void insertAll(final Context context, final Uri uri, final ContentValues[] valueses) {
    if (context == null || uri == null || valueses == null || valueses.length == 0) {
      return;
    }

    try {
      context.getContentResolver().bulkInsert(uri, valueses);
    } catch (final SQLiteException e) {
      // fall back to inserting the rows one by one
      for (final ContentValues values : valueses) {
        context.getContentResolver().insert(uri, values);
      }
    } catch (final Exception e) {
    }
  }

  /**
   * Unlike saveTheme, this never inserts and never restamps download_time; if no row has this
   * only_id, nothing changes.
   */
  public static void updateTheme(final Context context, final ThemeInfo info) {
    if (context == null || info == null) {
      return;
    }

    final ContentValues values = ThemeMapper.toContentValues(info, false);
    final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, true, 1);
    context.getContentResolver().update(uri, values, "only_id=?", new String[] { info.databaseId });
  }

  public static void deleteThemeById(final Context context, final String databaseId) {
    if (context == null || databaseId == null) {
      return;
    }

    final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, true, 1);
    context.getContentResolver().delete(uri, "only_id=?", new String[] { databaseId });
  }

  public static void markThemeStatus(final Context context, final String databaseId) {
    if (context == null) {
      return;
    }

    // reset the theme currently marked with status 5 back to status 2
    final ContentValues values = new ContentValues();
    values.put("status", 2);

    final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, true, 1);
    // The reset must run before the mark, or the newly chosen row would be reset too. Afterwards
    // only rows with this only_id hold 5, and a null databaseId just clears status 5 everywhere.
    context.getContentResolver().update(uri, values, "status=?", new String[] { "5" });

    if (databaseId != null) {
      final ContentValues newValue = new ContentValues();
      newValue.put("status", 5);
      context.getContentResolver().update(uri, newValue, "only_id=?", new String[] { databaseId });
    }
  }

  /**
   * True when at least one row has this only_id. A null context, a null cursor or any exception
   * reads as absent, and the cursor is closed on every path.
   */
  public static boolean hasTheme(final Context context, final Uri uri, final String databaseId) {
    Cursor cursor = null;
    try {
      if (context == null) {
        return false;
      }
      cursor = context.getContentResolver().query(uri, null, "only_id = ?", new String[] { databaseId },
          null);
      if (cursor == null) {
        return false;
      }

      return cursor.getCount() == 0 ? false : true;
    } catch (final Exception e) {
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns null for a null context, a null cursor or any exception; otherwise it returns a list,
   * possibly empty, ordered by id with the newest first.
   */
  public static ArrayList<ThemeInfo> queryThemes(final Context context, final String selection, final String[] selectionArgs) {
    if (context == null) {
      return null;
    }

    Cursor cursor = null;
    try {
      final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, false, 1);
      cursor = context.getContentResolver().query(uri, null, selection,
          selectionArgs, "id DESC");

      if (cursor != null) {
        final ArrayList<ThemeInfo> infos = new ArrayList<ThemeInfo>();
        final ArrayList<ThemeInfo> orphans = new ArrayList<ThemeInfo>();
        while (cursor.moveToNext()) {
          final ThemeInfo info = ThemeMapper.fromCursor(cursor);
          final File destFile;
          // Status picks where the theme's file should be: 2 and 5 use the theme directory and 3
          // uses a temp file. Any other status gives no file, so that row is neither returned nor
          // cleaned up.
          if (info.status == 2 || info.status == 5) {
            destFile = StorageUtils.getThemeDir(context, info.databaseId, info.url);
          } else if (info.status == 3) {
            // The external-storage temp path is tried first and the cache base dir second; a
            // status 3 row with neither file is left out of the result but stays in the table.
            final String localPath = StorageUtils.joinPath(Environment.getExternalStorageDirectory().getAbsolutePath(), info.databaseId);
            final File localFile = new File(localPath + "/temp");
            if (!localFile.exists()) {
              final String cachePath = StorageUtils.joinPath(StorageUtils.getBaseDir(context), info.databaseId);
              destFile = new File(cachePath + "/temp");
            } else {
              destFile = localFile;
            }
          } else {
            destFile = null;
          }

          // A directory counts as present but leaves localPath unset. contains relies on
          // ThemeInfo.equals to skip repeats.
          if (destFile != null && destFile.exists()) {
            if (destFile.isFile()) {
              info.localPath = destFile.getAbsolutePath();
            }

            if (!infos.contains(info)) {
              infos.add(info);
            }
          } else if (destFile != null && info.status != 3) {
            // A downloaded theme whose files are gone (a download under way may have none yet):
            // its row is cleaned up below.
            orphans.add(info);
          }
        }

        if (!orphans.isEmpty()) {
          // 清理孤立的条目
          final CacheCleanupThread cleaner = new CacheCleanupThread(orphans, context);
          // The thread runs after this method returns, so an immediate second query can still find
          // these rows and start another cleanup.
          cleaner.start();
        }
        return infos;
      } else {
        return null;
      }
    } catch (final Exception e) {
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // /////////////////////////////////
  // Wallpaper
  //

  public static void deleteWallpaper(final Context context, final WallpaperInfo info) {
    if (context == null || info == null) {
      return;
    }

    // Deletes by info.id, the value stored in only_id, not by wallpaperId.
    final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, true, 2);
    context.getContentResolver().delete(uri, "only_id=?", new String[] { info.id });
  }

  public static ArrayList<WallpaperInfo> queryWallpapers(final Context context) {
    if (context == null) {
      return null;
    }

    Cursor cursor = null;
    try {
      final Uri uri = ResourceCacheManager.getInstance().getContentUri(context, false, 2);
      cursor = context.getContentResolver().query(uri, null, null, null,
          "download_time DESC");

      // Unlike queryThemes, an empty table gives null rather than an empty list; rows come newest
      // download_time first.
      if (cursor != null && cursor.getCount() != 0) {
        final ArrayList<WallpaperInfo> infos = new ArrayList<WallpaperInfo>();
        while (cursor.moveToNext()) {
          final WallpaperInfo info;
          if (cursor == null) {
            info = null;
          } else {
            info = new WallpaperInfo();
            info.id = cursor.getString(cursor.getColumnIndexOrThrow("only_id"));
            info.wallpaperId = cursor.getString(cursor.getColumnIndexOrThrow("wallpaperId"));
            // The status column is read into viewCount, the reverse of WallpaperMapper, which
            // writes viewCount to status.
            info.viewCount = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            info.path = cursor.getString(cursor.getColumnIndexOrThrow("wallpaperurl"));
            info.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("download_time"));
          }
          if (info != null) {
            infos.add(info);
          }
        }
        return infos;
      } else {
        return null;
      }
    } catch (final Exception e) {
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

}
