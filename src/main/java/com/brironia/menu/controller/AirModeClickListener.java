/*
 * Forwards every click on the attached view to the airplane-mode controller's toggle method.
 */
package com.brironia.menu.controller;

import android.view.View;

final class AirModeClickListener implements View.OnClickListener {

	final AirModeController controller;

	AirModeClickListener(AirModeController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.toggle();
	}
}
