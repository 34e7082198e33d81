/*
 * Runs on the backdrop view's message queue and sets the drawable fetched by
 * WallpaperChangeListener as the menu backdrop's background.
 */
package com.brironia.menu;

import android.graphics.drawable.Drawable;

final class WallpaperUpdateTask implements Runnable {

    final Drawable drawable;
    final WallpaperChangeListener owner;

    WallpaperUpdateTask(WallpaperChangeListener listener, Drawable drawable) {
        owner = listener;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        owner.panel.backgroundView.setBackgroundDrawable(drawable);
    }
}
