/*
 * Refreshes the GPS controller when a broadcast with the custom GPS-change action arrives. The
 * intent is not inspected, so the controller re-reads the state itself.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class GpsReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final GPSController controller;
	
	public GpsReceiver(GPSController controller) {
		this.controller = controller;
		filter.addAction("android.gps.change");
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		controller.context.registerReceiver(this, filter);
	}
}
