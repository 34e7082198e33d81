package com.android.store.activity.theme;

import com.google.gson.reflect.TypeToken;
import com.android.store.model.ThemeInfo;

import java.util.List;

/**
 * Its getType() result is passed with the JSON text when the theme array is parsed into List<ThemeInfo>.
 */
final class ThemeListTypeToken extends TypeToken<List<ThemeInfo>> {

    final ThemeListResponseListener outer;

    ThemeListTypeToken(ThemeListResponseListener themeListResponseListener) {
        outer = themeListResponseListener;
    }
}
