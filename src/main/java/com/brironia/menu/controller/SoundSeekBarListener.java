/*
 * Sets the music stream volume from seek-bar positions and then updates the controller's icon;
 * refresh does nothing.
 */
package com.brironia.menu.controller;

import android.media.AudioManager;

final class SoundSeekBarListener implements SeekBarCallback {

	final SoundSeekBarController controller;

	SoundSeekBarListener(SoundSeekBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void applyValue(int progress, boolean userTouch) {
		final int currentValue = controller.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (currentValue != progress) {
			final AudioManager audioManager = controller.audioManager;
			try {
				// Flag 0 sets the level silently. The ADJUST_SAME call then shows the volume panel
				// and plays a feedback sound without changing the level.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress,  0);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_SAME,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		controller.updateIcon();
	}

	@Override
	public final void refresh() {
	}
}
