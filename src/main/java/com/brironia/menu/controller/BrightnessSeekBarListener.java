/*
 * Applies seek-bar positions to the system screen-brightness setting, gated by a flag that refresh
 * sets from the write-settings permission. When a user drag changes the brightness, it also forces
 * manual brightness mode and refreshes the auto-brightness control so that control's display
 * follows.
 */
package com.brironia.menu.controller;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import com.brironia.ActivityHelper;

final class BrightnessSeekBarListener implements SeekBarCallback {

	/**
	 * Starts false, so every applyValue call is ignored until refresh finds write permission.
	 */
	private boolean syncing;
	final BrightnessSeekBarController controller;

	BrightnessSeekBarListener(BrightnessSeekBarController controller) {
		this.controller = controller;
		syncing = false;
	}

	@Override
	public final void applyValue(int progress, boolean userTouch) {
		// Returning here also skips the icon update at the end.
		if (!syncing) {
			return;
		}
		final int currentValue = ActivityHelper.getBrightness(controller.resolver);
		if (currentValue != progress) {
			final ContentResolver resolver = controller.resolver;
			try {
				Uri uri = Settings.System.getUriFor("screen_brightness");
				Settings.System.putInt(resolver, "screen_brightness", progress);
				resolver.notifyChange(uri, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (userTouch) {
				ActivityHelper.setManualBrightnessMode(controller.context);

				if (controller.autoBrightness != null) {
					controller.autoBrightness.initHelper();
				}
			}
		}
		controller.updateIcon();
	}

	@Override
	public final void refresh() {
		syncing = ActivityHelper.canWriteSettings(controller.context);
	}
}
