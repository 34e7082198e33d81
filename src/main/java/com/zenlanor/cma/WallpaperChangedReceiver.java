package com.zenlanor.cma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.BackgroundUtils;

public class WallpaperChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The new wallpaper is read, then the blurred backgrounds are built again from it.
		BackgroundUtils.reloadWallpaper(context);
		BackgroundDrawables.invalidate(context);
	}
}
