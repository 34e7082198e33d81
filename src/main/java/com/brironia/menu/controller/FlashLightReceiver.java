/*
 * Refreshes the flashlight controller when the app's own flashlight-changed broadcast arrives.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.brironia.FlashlightActions;

final class FlashLightReceiver extends BroadcastReceiver {
	private IntentFilter filter = new IntentFilter();
	final FlashLightController controller;

	public FlashLightReceiver(FlashLightController controller) {
		this.controller = controller;
		this.filter.addAction(FlashlightActions.FLASHLIGHT_CHANGED_ACTION);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	/**
	 * Registers with LocalBroadcastManager rather than the context, so only broadcasts sent
	 * through the same local manager in this process reach it. A context-wide sendBroadcast would
	 * not.
	 */
	public final void register() {
		LocalBroadcastManager.getInstance(controller.context)
				.registerReceiver(this, filter);
	}
}
