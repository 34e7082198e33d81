/*
 * Refreshes the sound controller on the volume-changed broadcast. The intent's stream extras are
 * not checked, so a change to any stream triggers a re-read.
 */
package com.brironia.menu.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class SoundVolumeReceiver extends BroadcastReceiver {
	private IntentFilter filter=new IntentFilter();
	final SoundSeekBarController controller;
	
	public SoundVolumeReceiver(SoundSeekBarController controller) {
		this.controller = controller;
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.initHelper();
	}

	public final void register() {
		controller.context.registerReceiver(this, filter);
	}
}
