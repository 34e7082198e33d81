/*
 * Makes the given view visible as soon as an attached view Animation starts, so the view is on
 * screen while it runs. End and repeat events are ignored.
 */
package com.brironia.privacy;

import android.view.View;
import android.view.animation.Animation;

final class ViewShowListener implements Animation.AnimationListener {

	final PrivacyPasswordActivity activity;
	
	final View view;

	ViewShowListener(PrivacyPasswordActivity activty, View view) {
		this.activity = activty;
		this.view = view;
	}

	/* AnimationListener methods */
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}
	
	public void onAnimationEnd(Animation animation) {}
	
	public void onAnimationRepeat(Animation animation) {}
}
