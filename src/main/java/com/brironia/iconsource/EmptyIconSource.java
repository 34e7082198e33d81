/*
 * Stands for having no theme: it never masks or uses smart palette, has no delegate, drops any
 * delegate it is given, and keeps the base class's null bitmaps.
 */
package com.brironia.iconsource;

import com.brironia.u2bf.themesource.ThemeSource;

public final class EmptyIconSource extends AbstractIconSource {
    public EmptyIconSource(int dpi) {
        super(dpi);
    }

    @Override
    public final boolean isMaskAll() {
        return false;
    }

    @Override
    public final boolean isSmartPalette() {
        return false;
    }

    @Override
    public final ThemeSource getDelegate() {
        return null;
    }

    @Override
    public final void setDelegate(ThemeSource _themeSource) {
    }
}
