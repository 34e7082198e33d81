package com.android.store.cache2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.LauncherApplication;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.brironia.FileDeleter;
import com.downloadlib.engine.util.FileNameUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage paths and checks of the launcher and the store. Their files live under
 * <external storage>/XLaunchers.
 */
public final class StorageUtils {
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isWritablePath(String path) {
        File file = new File(path);
        return file.isDirectory() ? file.canWrite() : file.getParentFile() != null && file.getParentFile().canWrite();
    }

    /** The app's own storage, used when external storage can't be written. */
    public static String getInternalStorageRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The path without a trailing separator. */
    public static String normalizePath(String path) {
        while (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** The storage root as shown to the user (backups are made there). */
    public static String getRootPath(String root) {
        return normalizePath(root);
    }

    /** Once storage may be used, the app's folder is made. */
    public static void markStorage(Context context, boolean granted) {
        if (granted && isExternalStorageAvailable()) {
            new File(Environment.getExternalStorageDirectory(), "XLaunchers").mkdirs();
        }
    }

    /** At start: storage is ready when the permission is held already (or force is set). */
    public static void initStorage(Context context, boolean force) {
        markStorage(context, force || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /** Storage may be written: the permission is held and it is mounted. */
    public static boolean isStorageReady(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && isExternalStorageAvailable();
    }

    public static boolean isStorageMounted() {
        return isExternalStorageAvailable();
    }

    /** Themes are kept on external storage. */
    public static boolean isThemeSupported() {
        return isExternalStorageAvailable();
    }

    public static boolean isDirectoryExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    // Network

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(LauncherApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // Where the store keeps its files: <base>/XLaunchers/elegant/<.ThemeResources or .WallpaperResources>

    /** The storage root, as /sdcard. */
    public static String getBaseDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The store's folder under the root. */
    public static String getStoragePath(Context context) {
        return getStoragePath(getBaseDir(context));
    }

    private static String getStoragePath(String root) {
        return joinPath(joinPath(root, "XLaunchers"), "elegant");
    }

    /** A resource folder of the store, made when missing. */
    public static String getStorageDir(Context context, String sub) {
        File dir = new File(getStoragePath(context), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getResourceDir(Context context, String sub) {
        return getStorageDir(context, sub);
    }

    public static String joinPath(String parent, String child) {
        return parent + File.separator + child;
    }

    /** The folder of one theme under a storage root. */
    public static String getThemeDir(String root, String id) {
        return joinPath(joinPath(getStoragePath(root), ".ThemeResources"), id);
    }

    public static File getThemeDir(Context context, String id, String url) {
        return new File(getThemeDir(getBaseDir(context), id));
    }

    /** The package of a theme, where its download lands. */
    public static File getThemeFile(Context context, String id, String url) {
        return new File(getThemeDir(context, id, url), FileNameUtils.toKey(url));
    }

    /** The path of a theme's package when it is there, else null. */
    public static String findThemeFile(Context context, String id, String url) {
        File file = getThemeFile(context, id, url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public static File getPreviewFile(Context context, String id, String url) {
        return new File(getThemeDir(context, id, url), FileNameUtils.toKey(url));
    }

    public static File getResourceFile(Context context, String sub, String url) {
        return new File(getStorageDir(context, sub), FileNameUtils.toKey(url));
    }

    /** The file when it is there, else null. */
    public static File getResourceFileInRoot(String root, String sub, String name) {
        File file = getFile(root, sub, name);
        return file.exists() ? file : null;
    }

    public static File getFile(String root, String sub, String name) {
        return new File(joinPath(root, sub), name);
    }

    /** Small images of a list are cached apart from the downloads. */
    public static File getCacheFile(Context context, String sub, String url) {
        File dir = new File(StoragePaths.getCacheDir(context), sub);
        dir.mkdirs();
        return new File(dir, FileNameUtils.toKey(url));
    }

    public static List<String> getLocalWallpaperPaths(Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(getStoragePath(context), ".WallpaperResources").listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public static String getIconPath(WallpaperInfo info) {
        return TextUtils.isEmpty(info.iconPath) ? info.path : info.iconPath;
    }

    public static String getPreviewUrl(WallpaperInfo info) {
        return info.path;
    }

    public static Bitmap decodeBitmap(File file, int densityDpi) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = densityDpi;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    // Intents to the home screen: applying a theme or wallpaper goes back there.

    public static Intent getMainIntent(Context context) {
        return new Intent(context, BrironiaLauncher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static Intent createApplyIntent(Context context) {
        return getMainIntent(context);
    }

    public static Intent getThemeIntent(Context context) {
        return getMainIntent(context);
    }

    // Upkeep

    /** Makes the folder a theme's package is downloaded into. */
    public static void prepareThemeDir(ThemeInfo info, String dir) {
        new File(dir).mkdirs();
    }

    public static void deleteThemeFiles(Context context, ThemeInfo info) {
        FileDeleter.delete(getThemeDir(context, info.databaseId, info.url), true);
    }

    public static void deleteWallpaperFile(Context context, WallpaperInfo info) {
        getResourceFile(context, ".WallpaperResources", info.path).delete();
    }

    /** Removes what unfinished theme downloads left. */
    public static void cleanupOrphans(Context context, boolean includeTemp) {
        File[] themes = new File(getStoragePath(context), ".ThemeResources").listFiles();
        for (File theme : themes == null ? new File[0] : themes) {
            if (includeTemp) {
                FileDeleter.delete(new File(theme, "temp"), true);
            }
        }
    }

    /** Screens that list themes read them again. */
    public static void notifyThemeChanged(Context context, boolean reload) {
        refreshCache(context, reload);
        context.getContentResolver().notifyChange(ResourceCacheManager.getInstance().getContentUri(context, false, 1), null);
    }

    public static void refreshCache(Context context, boolean reload) {
        ResourceCacheManager.getInstance().getThemes(context, reload);
    }

    /**
     * The array under key in the answer's data, with the answer's code written to code ("103"
     * means the list is not valid); null when the answer has no data.
     */
    public static JSONArray parseArray(JSONObject json, String url, String key, StringBuffer code) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        code.append(data.optString("code"));
        return data.optJSONArray(key);
    }
}
