/*
 * Plays a 200 ms click effect on a view once per press. updatePressState starts the effect when
 * the view becomes pressed and rearms it when the view is released.
 */
package com.brironia.menu;

import android.view.View;

import com.android.launcher3.actioneffect.ActionEffect;
import com.android.launcher3.actioneffect.ItemClickEffect;

public final class PressEffectHelper {

	private boolean started = false;

	private ActionEffect effect;

	public PressEffectHelper(View view) {
		// Simple Press Effect
		effect = ItemClickEffect.build(view).duration(200);
	}

	public final void updatePressState(View view) {
		if (view.isPressed()) {
			// Repeated calls while the view stays pressed do nothing until a release resets
			// started.
			if (!started) {
				started = true;

				// Start simple effect
				if (effect != null) {
					effect.start();
				}

			}
		} else {
			if (started) {
				started = false;
			}
		}
	}


}
