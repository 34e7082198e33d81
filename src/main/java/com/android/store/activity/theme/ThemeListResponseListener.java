/*
 * Volley listener for a theme list request. It pulls the array stored under the category and
 * "themes" keys out of the JSON response and parses it with Gson into ThemeInfo objects. It then
 * posts a ThemeListMergeRunnable to drop themes that are already cached. Nothing happens for
 * status 103, an empty or missing array, an empty parse result, or a parse error.
 */
package com.android.store.activity.theme;

import android.os.Handler;
import android.text.TextUtils;

import com.android.store.model.ThemeInfo;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.volley.Response;

import com.google.gson.JsonParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ThemeListResponseListener implements Response.Listener {

    final ThemeDetailActivity activity;

    final String category;

    ThemeListResponseListener(ThemeDetailActivity themeDetailActivity, String string) {
        activity = themeDetailActivity;
        category = string;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        // parseArray can write a status code into this buffer, and it is read right after the
        // call.
        StringBuffer statusCode = new StringBuffer();
        JSONArray array = StorageUtils.parseArray(response, category, "themes", statusCode);
        if (TextUtils.equals(statusCode.toString(), "103"))
            return;
        if (array == null || array.length() == 0)
            return;
        try {
            // The type token keeps the generic List<ThemeInfo> type, which Gson needs to build
            // ThemeInfo elements and not plain maps.
            List<ThemeInfo> themes = ResourceCacheManager.getInstance().getThemeStore().fromJson(array.toString(), new ThemeListTypeToken(this).getType());
            if (themes != null && themes.size() > 0) {
                // A Handler made with no arguments is tied to the looper of the current thread, so
                // the merge runs later on the same thread that delivered the response.
                Handler handler = new Handler();
                handler.post(new ThemeListMergeRunnable(this, themes));
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }
}
