/*
 * Runs main-thread messages for the local themes screen through a weak reference, so a pending
 * message does not keep a destroyed activity alive; message 0 attaches the adapter to the grid.
 */
package com.android.store.activity.theme;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ThemeHandler extends Handler {

	WeakReference<ThemeLocalActivity> activityRef;

	ThemeHandler(final ThemeLocalActivity activity) {
		super();
		this.activityRef = new WeakReference<ThemeLocalActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null || activityRef == null) return;
		if (activityRef.get() == null) return;
		final ThemeLocalActivity activity = this.activityRef.get();
		switch (msg.what) {
		case 0: {
			if (activity.adapter != null) {
				activity.gridView.setAdapter(activity.adapter);
			}
			return;
		}
		}
	}
}
