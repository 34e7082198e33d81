package com.android.store.fragment.theme;

import com.android.store.model.ThemeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Its getType() result is passed to the theme store to parse List<ThemeInfo>.
 */
final class ThemeListType extends TypeToken<List<ThemeInfo>> {
    final ThemeFragment fragment;

    ThemeListType(ThemeFragment fragment) {
        this.fragment = fragment;
    }
}
