/*
 * Downloads the app's config JSON from an address built from the package name, caches it in the
 * owner's preferences and applies it; RemoteConfig runs it on a background executor.
 */
package com.android.store.cache2;

import android.text.TextUtils;
import android.util.Log;

import com.brironia.util.HttpUtil;

final class FetchConfigTask implements Runnable {

    final RemoteConfig owner;

    FetchConfigTask(RemoteConfig owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String url = "https://store-config.example/config/" + owner.context.getPackageName() + "/config.json";
            String configData = HttpUtil.get(url);
            if (!TextUtils.isEmpty(configData)) {
                // The text is saved before parsing, so a response that fails to parse still
                // replaces the cached copy.
                owner.prefs.edit().putString("config", configData).apply();
                owner.parseConfig(configData);
            }
        } catch (Exception e) {
            Log.e(RemoteConfig.TAG, e.toString());
        }
    }
}
