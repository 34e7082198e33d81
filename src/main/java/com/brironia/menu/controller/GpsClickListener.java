/*
 * Opens settings through the GPS controller on click, which is the same action the long-click
 * listener performs.
 */
package com.brironia.menu.controller;

import android.view.View;

final class GpsClickListener implements View.OnClickListener {

	final GPSController controller;

	GpsClickListener(GPSController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.openSettings();
	}

}
