package com.zenlanor.cma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brironia.wallpaperblur.BackgroundDrawables;

public class WallpaperChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The blurred backgrounds are built again from the new wallpaper.
		BackgroundDrawables.invalidate(context);
	}
}
