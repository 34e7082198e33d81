package com.android.store.fragment.theme;

import com.android.store.model.CategoryInfo;
import com.u2be.u2bc.u2bc.u2bd;

import java.util.List;

/**
 * Its ʻ() result is passed to the theme store to parse List<CategoryInfo>.
 */
final class ThemeCategoryListType extends u2bd<List<CategoryInfo>> {
    final ThemeCategoryFragment fragment;

    ThemeCategoryListType(ThemeCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
