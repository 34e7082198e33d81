package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the same brightness-change action as AutoBrightnessReceiver and refreshes the silent
 * controller; intent contents are ignored.
 */
final class SilentBrightnessReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final SilentController controller;
	
	public SilentBrightnessReceiver(SilentController controller) {
		this.controller = controller;
		filter.addAction("com.android.change.bright");
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		this.controller.context.registerReceiver(this, filter);
	}
}
