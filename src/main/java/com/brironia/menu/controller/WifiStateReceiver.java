/*
 * Refreshes the Wi-Fi controller on both Wi-Fi state changes and general connectivity changes.
 * This lets the display follow the radio turning on or off and connections coming or going.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

final class WifiStateReceiver extends BroadcastReceiver {

	final WifiController controller;
	private IntentFilter filter = new IntentFilter();

	public WifiStateReceiver(WifiController controller) {
		this.controller = controller;
		this.filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		// Connectivity changes also cover mobile networks, so some refreshes occur without any
		// Wi-Fi change.
		this.filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	/***********************************************************
	 * 当WIFI的连接状态改变时使用这个方法，wifi网络信息改变时调用
	 */
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		this.controller.context.registerReceiver(this, filter);
	}
}
