/*
 * Empty base class that ThemeMapper and WallpaperMapper extend.
 */
package com.android.store.cache;

public class CacheBase {
}
