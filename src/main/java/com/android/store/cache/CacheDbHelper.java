/*
 * Opens the SQLite database elegant.db at version 2 and, on first creation, builds the theme and
 * wallaper tables whose column names CacheManager and the mappers read and write.
 */
package com.android.store.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheDbHelper extends SQLiteOpenHelper {

  public CacheDbHelper(Context context) {
    super(context, "elegant.db", null, 2);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // only_id holds the databaseId that every lookup, update and delete keys on; id is a separate
    // autoincrement key that queryThemes sorts on.
    db.execSQL("CREATE TABLE theme(id integer primary key autoincrement,only_id TEXT,theme_id TEXT,url TEXT,thumbnail TEXT,preview TEXT,title TEXT,description TEXT,author TEXT,resource_from TEXT,download_time INTEGER,status INTEGER)");
    db.execSQL("CREATE TABLE wallaper(id integer primary key autoincrement,only_id TEXT,wallpaperId TEXT,wallpaperurl TEXT,download_time INTEGER,status INTEGER)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

}
