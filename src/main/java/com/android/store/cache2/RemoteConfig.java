/*
 * Holds string settings from a remote JSON config as a singleton. init loads the cached copy from
 * preferences, applies it, then starts a background fetch that stores and re-applies fresh data.
 * Parsed values live in a map that is replaced whole rather than edited, so a reader sees either
 * the old set or the new one. Getters look up fixed keys, and the two ignore-list getters fall
 * back to built-in comma lists. init must run before refreshIfStale, which reads prefs.
 */
package com.android.store.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {

    static final String TAG = RemoteConfig.class.getSimpleName();


    Context context;
    SharedPreferences prefs;
    /**
     * parseConfig swaps this reference to a fully built map, so readers never see a map that is
     * half filled.
     */
    private volatile Map<String, String> values;

    RemoteConfig() {
        values = new HashMap<>();
    }

    public static RemoteConfig getInstance() {
        return RemoteConfigHolder.instance;
    }

    public final void init(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("configs_sp", Context.MODE_PRIVATE);
        String configData = prefs.getString("config", "");
        // Applying the cached copy first gives usable values before the network answers.
        if (!TextUtils.isEmpty(configData)) parseConfig(configData);
        fetchConfig();
    }

    private void fetchConfig() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new FetchConfigTask(this));
    }

    public final void refreshIfStale() {
        //定期更新配置数据
        long updatedTime = prefs.getLong("updated_time", 0);
        long currentTime = System.currentTimeMillis();
        // Three hours is 3 * 3600 * 1000 = 10,800,000 ms; with no stored time the default of 0
        // makes any current clock count as stale.
        boolean expire = currentTime - updatedTime > 3 * 3600 * 1000;
        if (expire) fetchConfig();
    }

    /**
     * Only the entries of the "data" object are used, each read as a string; on any error, or if
     * "data" is missing, the old map and timestamp stay.
     */
    void parseConfig(String configData) {
        try {
            JSONObject json = new JSONObject(configData);
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                Map<String, String> newValues = new HashMap<>();
                Iterator<String> iterator = jsonData.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonData.getString(key);
                   newValues.put(key, value);
                }
                values = newValues;
                // The timestamp is written on every successful parse, including the cached copy
                // parsed at init, which resets staleness.
                prefs.edit().putLong("updated_time", System.currentTimeMillis()).apply();
            }
        } catch (Throwable throwable) {
        }
    }

    //-动态域名-
    public final String getThemeServer() {
        return values.get("theme_server");
    }

    public final String getWallpaperServer() {
        return values.get("wallpaper_server");
    }

    //-天气key-
    public final String getWeatherKey() {
        return values.get("weather_key");
    }

    //-禁用的主题-
    public final List<String> getIgnoredThemeList() {
        String themeList = values.get("ignored_theme_list");
        if (TextUtils.isEmpty(themeList)) {
            themeList = "1868,3070767,3075590,108976";
        }
        // A value made only of commas splits to an empty array, giving null.
        String[] arr = themeList.split(",");
        if (arr.length > 0) {
            return Arrays.asList(arr);
        }
        return null;
    }

    //-禁用的壁纸-
    public final List<String> getIgnoredWallpaperList() {
        String wallpaperList = values.get("ignored_wallpaper_list");
        if (TextUtils.isEmpty(wallpaperList)) {
            wallpaperList = "299,310,376,22708";
        }
        String[] arr = wallpaperList.split(",");
        if (arr.length > 0) {
            return Arrays.asList(arr);
        }
        return null;
    }

    public  final String getPkgName(){
        return values.get("pkg_name");
    }

}
