/*
 * Installs a launcher theme by unpacking a zip stream from a ThemeSource into the app's
 * files/.launcher_theme folder. When the unpack succeeds, the source is saved into the "spf_theme"
 * preferences. install builds the source from a theme name. For the name "theme_back" it sets the
 * static fromAssets flag, so extractTheme first unpacks the bundled asset "theme.dat" and then the
 * source stream over it. install clears the flag afterwards. hasTheme only reads the preferences
 * back, and getThemeDirectory returns the same folder that extractTheme fills.
 */
package com.brironia.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.store.cache2.IconBitmapCache;
import com.brironia.u2bf.themesource.ThemeSource;
import com.brironia.u2bf.themesource.LauncherThemeSource;
import com.brironia.u2bf.theme.ThemeResult;
import com.brironia.FileDeleter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeInstaller {

	/**
	 * Shared static state read by extractTheme; it is true only between install setting it and
	 * install resetting it, so callers of installFrom or extractTheme directly never get the asset
	 * step.
	 */
	private static boolean fromAssets = false;

	public static void install(Context context, String name) {
		LauncherThemeSource source = new LauncherThemeSource();
		source.setThemeName(name);

		if ("theme_back".equals(name)) {
			fromAssets = true;
		}

		ThemeResult result = new ThemeResult();
		installFrom(context, result, source);

		// Reset right after extraction so later installs of other themes do not unpack the asset
		// archive again.
		fromAssets = false;
		source.close();

		IconBitmapCache iconBitmapCache = new IconBitmapCache(context);
		iconBitmapCache.clear(null);
	}



	public static void installFrom(Context context, ThemeResult result, ThemeSource source) {
		InputStream inputStream = source.openStream(context);

		extractTheme(context, result, inputStream);

		// needsReload carries the unzip result, so preferences change only after a complete
		// extraction; clear() drops every earlier key so only what the new source saves remains.
		if (result.needsReload) {
			SharedPreferences prefs = context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			source.save(editor);
			editor.commit();
		}
	}

	public static boolean hasTheme(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
		String name = preferences.getString("theme_resource_type_name", null);
		// A missing key yields null, which isEmpty treats like "", so both give false.
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		return true;
	}

	public static String getThemeDirectory(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/.launcher_theme";
	}

	/** extract the zip to the local theme folder, result.needsReload tells whether extraction succeeded */
	public static ThemeResult extractTheme(Context context, ThemeResult result, InputStream inputStream) {
		File themeDir = new File(context.getFilesDir(), ".launcher_theme");
		if (!themeDir.exists()) {
			themeDir.mkdirs();
		}

		// The folder is emptied before the null-stream check, so a null stream leaves no theme
		// files and needsReload false.
		FileDeleter.delete(themeDir, false);// remove last theme resource

		if (inputStream == null) {
			result.needsReload = false;
			return result;
		}

		if (fromAssets) {
			//定义在assets目录下的主题对应的文件
			InputStream assetStream;
			try {
				//啊, fromAssets 就是将assets下的东东解压到themeDir
				assetStream = context.getResources().getAssets().open("theme.dat");
			} catch (Exception e) {
				e.printStackTrace();
				assetStream = null;
			}
			// The asset archive's unzip result is ignored; only the main stream decides
			// needsReload, and its files overwrite asset files with the same path.
			if (assetStream != null) {
				unzip(assetStream, themeDir.getAbsolutePath());
			}
		}

		boolean b = unzip(inputStream, themeDir.getAbsolutePath());// extract theme resource

		result.needsReload = b;
		return result;
	}
    /**
     * 使用ZipInputStream()解压缩文件包
     * @param inputStream zip stream of the theme
     * @param path target directory
     * @return true if the extraction succeeded
     */
	private static boolean unzip(InputStream inputStream, String path) {
		ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
		try {
			// Canonical form resolves "..", so checkInside compares real locations against this
			// base.
			String basePath = new File(path).getCanonicalPath();
			ZipEntry entry = zipInputStream.getNextEntry();
			while (entry != null) {
				String name = entry.getName();

				if (entry.isDirectory()) {
					File outDir = new File(path + File.separator + name);
					// Checked before mkdirs so no folder is created outside the base.
					checkInside(basePath, outDir, name);
					outDir.mkdirs();
				} else {
					File outFile = new File(path + File.separator + name);
					checkInside(basePath, outFile, name);
					File parentDir = outFile.getParentFile();
					if (!parentDir.exists()) {
						parentDir.mkdirs();// create directory
					}

					int len;
					byte[] buf = new byte[1024];
					FileOutputStream outputStream = new FileOutputStream(outFile);
					try {
						// read returns -1 at the end of the current entry, not the whole archive,
						// so each file gets only its own bytes.
						while ((len = zipInputStream.read(buf)) != -1) {
							outputStream.write(buf, 0, len);
						}
					} finally {
						// Data is flushed and synced to disk before closing; a failed sync is only
						// logged and the file is still kept.
						outputStream.flush();
						try {
							outputStream.getFD().sync();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
						outputStream.close();
					}
				}

				entry = zipInputStream.getNextEntry();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (Error e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// Each close step has its own try so a failure in closeEntry still lets the stream
				// close.
				zipInputStream.closeEntry();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			try {
				zipInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private static void checkInside(String basePath, File file, String name) throws IOException {
		String filePath = file.getCanonicalPath();
		// Example: base "/f/.launcher_theme", entry "../x.png" resolves to "/f/x.png" and throws;
		// adding the separator also rejects a sibling such as "/f/.launcher_theme2".
		if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside target directory: " + name);
		}
	}
}
