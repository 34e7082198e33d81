/*
 * Callback BackgroundDrawables invokes after an invalidate-triggered blur completes.
 */
package com.brironia.wallpaperblur;

public interface WallpaperListener {

	public void onWallpaperChanged();
	
}
