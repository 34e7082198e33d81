/*
 * Toggles automatic-brightness mode on click, but only when the app may write system settings;
 * otherwise the click does nothing.
 */
package com.brironia.menu.controller;

import android.view.View;

import com.brironia.ActivityHelper;

final class AutoBrightnessClickListener implements View.OnClickListener {

	final AutoBrightnessController controller;

	AutoBrightnessClickListener(AutoBrightnessController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!ActivityHelper.canWriteSettings(controller.context))
			return;

		controller.toggleMode();
	}
}
