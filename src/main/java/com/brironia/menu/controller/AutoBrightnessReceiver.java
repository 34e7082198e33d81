/*
 * Refreshes the auto-brightness controller when a broadcast with the custom brightness-change
 * action arrives. Only senders using that exact action string reach it, and the intent's extras
 * are ignored.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class AutoBrightnessReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final AutoBrightnessController controller;
	
	public AutoBrightnessReceiver(AutoBrightnessController controller) {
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
