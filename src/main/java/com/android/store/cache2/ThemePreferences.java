/*
 * Static helpers over two private SharedPreferences files. "inuse_wallpaper" stores, commits or
 * removes one wallpaper string under a single key. "spf_theme" is read to find the current theme's
 * identifier.
 */
package com.android.store.cache2;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemePreferences 
{ 
	public static void clearInUseWallpaper(Context context)
	{
		// commit writes synchronously on the calling thread.
		SharedPreferences prefs = context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("key_inuse_wallpaper");
		editor.commit();
	}

	public static void saveInUseWallpaper(Context context, String wallpaper)
	{
		SharedPreferences prefs = context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("key_inuse_wallpaper", wallpaper);
		editor.commit();
	}

	public static String getInUseWallpaper(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(
				"inuse_wallpaper", Context.MODE_PRIVATE);
		// Returns null when nothing was saved or after clearInUseWallpaper.
		return prefs.getString("key_inuse_wallpaper", null);
	}

	public static String getCurrentThemeResource(Context param)
	{
		String currentThemeName = null;

		SharedPreferences sharedPreferences = param.getSharedPreferences(
				"spf_theme", Context.MODE_PRIVATE);
		// When no type is stored, the launcher type is assumed.
		String currentActResClassName = sharedPreferences
				.getString("theme_resource_type_name",
						"LauncherActResource");
		// The stored type name picks which key holds the identifier: package for the APK type,
		// path for the external type, name for the launcher type. Any other name gives null.
		if (currentActResClassName
				.equals("ApkActResource")) {
			currentThemeName = sharedPreferences.getString(
					"key_apk_theme_pkg", null);
		} else if (currentActResClassName
				.equals("ExternalActResource")) {
			currentThemeName = sharedPreferences.getString(
					"key_external_theme_path", null);
		} else if (currentActResClassName
				.equals("LauncherActResource")) {
			currentThemeName = sharedPreferences.getString(
					"key_launcher_theme_name", null);
		}
		return currentThemeName;
	}
}
