package com.android.store.fragment.theme;

import com.android.store.model.CategoryInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Its getType() result is passed to the theme store to parse List<CategoryInfo>.
 */
final class ThemeCategoryListType extends TypeToken<List<CategoryInfo>> {
    final ThemeCategoryFragment fragment;

    ThemeCategoryListType(ThemeCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
