/*
 * On long press, opens roaming settings through the controller and returns true, so no click also
 * fires.
 */
package com.brironia.menu.controller;

import android.view.View;

final class MobileDataLongClickListener implements View.OnLongClickListener {

	final MobileDataController controller;
	
	MobileDataLongClickListener(MobileDataController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View v) {
		controller.openRoamingSettings();
		return true;
	}
}
