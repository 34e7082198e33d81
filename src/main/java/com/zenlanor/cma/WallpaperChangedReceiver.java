package com.zenlanor.cma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.clauncher.Launcher;

public class WallpaperChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Apps are reloaded only when the launcher holds no wallpaper, and only if the manager
		// already exists.
		if (Launcher.getWallpaper() == null) {
			if (AllAppsManager.getInstance() != null) {
				AllAppsManager.getInstance().reloadApps(true);
			}
		}
	}
}
