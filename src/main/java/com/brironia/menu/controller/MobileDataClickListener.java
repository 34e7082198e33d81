/*
 * Sends each click on the attached view to the mobile-data controller's toggle, with no permission
 * check here.
 */
package com.brironia.menu.controller;

import android.view.View;

final class MobileDataClickListener implements View.OnClickListener {

	final MobileDataController controller;
	
	MobileDataClickListener(MobileDataController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.toggle();
	}
}
