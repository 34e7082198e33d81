package com.android.store.fragment.theme;

import com.android.store.model.ThemeInfo;
import com.u2be.u2bc.u2bc.u2bd;

import java.util.List;

/**
 * Its ʻ() result is passed to the theme store to parse List<ThemeInfo>.
 */
final class ThemeListType extends u2bd<List<ThemeInfo>> {
    final ThemeFragment fragment;

    ThemeListType(ThemeFragment fragment) {
        this.fragment = fragment;
    }
}
