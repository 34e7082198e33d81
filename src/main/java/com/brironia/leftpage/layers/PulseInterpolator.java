/*
 * Piecewise-linear interpolator that overshoots and then settles.
 */
package com.brironia.leftpage.layers;

import android.view.animation.Interpolator;

final class PulseInterpolator implements Interpolator {
	final TimeLayer timeLayer;

	private PulseInterpolator(TimeLayer timelayer) {
		timeLayer = timelayer;
	}

	PulseInterpolator(TimeLayer timelayer, byte marker) {
		this(timelayer);
	}

	/**
	 * Output rises to 1.2 at f=0.6, falls to 0.85 at f=0.85, then climbs to 1.0 at f=1. The
	 * segments meet at their ends, so the curve never jumps.
	 */
	public final float getInterpolation(float f) {
		float ret;
		if (f <= 0.6F) {
			ret = 2.0F * f;
		} else if (f <= 0.85F) {
			ret = 1.2F - (f - 0.6F) * 1.4F;
		} else {
			ret = 0.85F + 1.0F * (f - 0.85F);
		}
		return ret;
	}

}
