/*
 * Receives wallpaper change callbacks while the menu is shown and fetches the new backdrop
 * drawable. It then posts a WallpaperUpdateTask that applies the drawable on the backdrop view's
 * thread; a null drawable leaves the backdrop unchanged.
 */
package com.brironia.menu;

import android.graphics.drawable.Drawable;

import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.WallpaperListener;

final class WallpaperChangeListener implements WallpaperListener {

    final MenuPanel panel;

    WallpaperChangeListener(MenuPanel menuPanel) {
        panel = menuPanel;
    }

    @Override
    public final void onWallpaperChanged() {
        if (panel.panel != null) {
            Drawable wallpaperDrawable = BackgroundDrawables.getBackground(panel.launcher);
            if (wallpaperDrawable != null) {
                panel.backgroundView.post(new WallpaperUpdateTask(this, wallpaperDrawable));
            }
        }
    }
}
