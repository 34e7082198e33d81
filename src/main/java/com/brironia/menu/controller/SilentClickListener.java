/*
 * Forwards each click on the attached view to the silent controller's toggle method.
 */
package com.brironia.menu.controller;

import android.view.View;

final class SilentClickListener implements View.OnClickListener {

	final SilentController controller;

	SilentClickListener(SilentController controller) {
		this.controller = controller;

	}

	@Override
	public final void onClick(View v) {
		controller.toggle();
	}

}
