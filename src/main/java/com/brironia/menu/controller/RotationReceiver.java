/*
 * Refreshes the rotation controller when a broadcast with the custom rotation action arrives,
 * ignoring the intent. Register must be called on the controller's context before any update can
 * arrive.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class RotationReceiver extends BroadcastReceiver {
	final RotationController controller;
	private IntentFilter filter = new IntentFilter();

	public RotationReceiver(RotationController controller) {
		this.controller = controller;
		filter.addAction("com.android.rotation");
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		controller.context.registerReceiver(this, filter);
	}
}
