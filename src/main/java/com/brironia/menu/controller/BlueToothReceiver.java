/*
 * Refreshes the Bluetooth controller whenever the adapter reports a state change, such as turning
 * on or off. The extras that carry the new state are not read, so the controller must query the
 * state itself.
 */
package com.brironia.menu.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class BlueToothReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final BlueToothController controller;
	
	public BlueToothReceiver(BlueToothController controller) {
		this.controller = controller;
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		controller.context.registerReceiver(this, filter);
	}
}
