/*
 * Long press calls the silent controller's openSilent and returns true, marking the event as
 * handled.
 */
package com.brironia.menu.controller;

import android.view.View;

final class SilentLongClickListener implements View.OnLongClickListener {

	final SilentController controller;

	SilentLongClickListener(SilentController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View v) {
		controller.openSilent();
		return true;
	}

}
