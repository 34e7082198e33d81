/*
 * Opens settings through the GPS controller on long press, returning true so the event counts as
 * handled.
 */
package com.brironia.menu.controller;

import android.view.View;

final class GpsLongClickListener implements View.OnLongClickListener {

	final GPSController controller;

	GpsLongClickListener(GPSController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View v) {
		controller.openSettings();
		return true;
	}
}
