package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Listens for the same brightness-change action as AutoBrightnessReceiver and for ringer-mode changes,
 * and refreshes the silent controller; intent contents are ignored.
 */
final class SilentBrightnessReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final SilentController controller;
	
	public SilentBrightnessReceiver(SilentController controller) {
		this.controller = controller;
		filter.addAction("com.android.change.bright");
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		this.controller.context.registerReceiver(this, filter);
	}
}
