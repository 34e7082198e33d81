/*
 * On long press, opens Bluetooth settings through the controller's static helper.
 */
package com.brironia.menu.controller;

import android.view.View;

final class BlueToothLongClickListener implements View.OnLongClickListener {

	final BlueToothController controller;
	
	BlueToothLongClickListener(BlueToothController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View v) {
		BlueToothController.openBluetoothSettings(controller);
		// Returning true marks the long press as handled, so no ordinary click follows it.
		return true;
	}
}
