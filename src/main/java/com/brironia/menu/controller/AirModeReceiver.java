/*
 * Refreshes the airplane-mode controller whenever an airplane-mode broadcast arrives. The intent's
 * contents are ignored, so the controller must re-read the current state itself.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class AirModeReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final AirModeController controller;
	
	public AirModeReceiver(AirModeController controller) {
		this.controller = controller;
		filter.addAction("android.intent.action.AIRPLANE_MODE");
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	/**
	 * Registers on the controller's context, so no broadcasts arrive before this call.
	 */
	public final void register() {
		this.controller.context.registerReceiver(this, filter);
	}
}
