/*
 * Passes every click on the attached view straight to the flashlight controller's toggle method.
 */
package com.brironia.menu.controller;

import android.view.View;

final class FlashLightClickListener implements View.OnClickListener {
	final FlashLightController controller;

	FlashLightClickListener(FlashLightController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.toggle();
	}

}
