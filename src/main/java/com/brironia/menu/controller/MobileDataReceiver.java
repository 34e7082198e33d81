/*
 * Refreshes the mobile-data controller on either a system connectivity change or the custom close
 * action. Both actions lead to the same re-read, and the intent is ignored.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

final class MobileDataReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final MobileDataController controller;
	
	public MobileDataReceiver(MobileDataController controller) {
		this.controller = controller;
		// Fires on any network change, including Wi-Fi, not only on mobile-data changes.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.android.close3g");
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		controller.context.registerReceiver(this, filter);
	}
}
