/*
 * Broadcast receiver that calls applyTheme on its SearchBarLayer when "action_theme_changed"
 * arrives. Its filter holds only that action and is supplied when the receiver is registered.
 */
package com.brironia.leftpage.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class ThemeChangeReceiver extends BroadcastReceiver {

	public ThemeChangeReceiver(SearchBarLayer searchbarlayer) {
		filter = new IntentFilter();
		layer = searchbarlayer;
		filter.addAction("action_theme_changed");
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action_theme_changed")) {
			layer.applyTheme();
		}
	}

	final SearchBarLayer layer;
	IntentFilter filter;
}
