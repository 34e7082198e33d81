/*
 * Converts between a theme table row and a ThemeInfo, column for column, for CacheManager's reads
 * and writes. Preview URLs are the one field that changes shape. fromCursor splits the preview
 * column on commas into ThemeInfo$Preview objects, and toContentValues joins their urls back with
 * commas, so the two methods must keep the same separator.
 */
package com.android.store.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.store.model.ThemeInfo;
import com.android.store.model.ThemeInfo$Preview;

public final class ThemeMapper extends CacheBase {

  public static ThemeInfo fromCursor(Cursor cursor) {
    ThemeInfo info = new ThemeInfo();

    // 数据库id
    info.databaseId = cursor.getString(cursor.getColumnIndexOrThrow("only_id"));
    // 主题id
    info.id = cursor.getString(cursor.getColumnIndexOrThrow("theme_id"));

    // 主题url
    info.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
    // 缩略图url
    info.thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));

    // 预览图url
    String previews = cursor.getString(cursor.getColumnIndexOrThrow("preview"));
    // A null preview column adds no previews, while "a,b" adds two previews with urls a and b. A
    // URL that itself contains a comma comes back as two previews.
    if (previews != null) {
      String[] urls = previews.split(",");
      for (int i = 0; i < urls.length; i++) {
        ThemeInfo$Preview p = new ThemeInfo$Preview(urls[i]);
        info.previews.add(p);
      }
    }

    // 标题
    info.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
    // 描述
    info.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
    // 作者
    info.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
    // 主题来源网站
    info.audioFormat = cursor.getString(cursor.getColumnIndexOrThrow("resource_from"));
    // 下载时间
    info.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("download_time"));
    // 主题状态
    info.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));

    return info;
  }

  public static ContentValues toContentValues(ThemeInfo info, boolean updateTime) {
    ContentValues values = new ContentValues();
    // 数据库id
    values.put("only_id", info.databaseId);
    // 主题id
    values.put("theme_id", info.id);
    // 主题url
    values.put("url", info.url);
    // 缩略图url
    values.put("thumbnail", info.thumbnail);

    // 预览图url
    StringBuffer urls = new StringBuffer();
    if (info.previews != null) {
      for (int i = 0, size = info.previews.size(); i < size; i++) {
        urls.append(info.previews.get(i).url);
        // A comma goes only between entries: three previews give "u1,u2,u3" with no trailing
        // comma, which matches the split in fromCursor.
        if (i + 1 < size) {
          urls.append(",");
        }
      }
    }
    values.put("preview", urls.toString());

    // 标题
    values.put("title", info.title);
    // 描述
    values.put("description", info.description);
    // 作者
    values.put("author", info.author);
    // 主题来源网站
    values.put("resource_from", info.audioFormat);
    // 下载时间
    values.put("download_time", info.createTime);
    // download_time is first taken from createTime and overwritten here. With true it holds the
    // current time, and with false it keeps the caller's value; saveTheme passes true only for new
    // rows.
    if (updateTime) {
      values.put("download_time", System.currentTimeMillis());
    }
    // 状态
    values.put("status", info.status);

    return values;
  }
}
