/*
 * Routes each click on the attached view to the Bluetooth controller's toggle, with no checks of
 * its own.
 */
package com.brironia.menu.controller;

import android.view.View;

final class BlueToothClickListener implements View.OnClickListener {

	final BlueToothController controller;
	
	BlueToothClickListener(BlueToothController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.toggle();
	}
}
