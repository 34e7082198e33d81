/*
 * Click listener that keeps the PrivacyActivity it was built with and finishes that activity on
 * any click.
 */
package com.brironia.activity;

import android.view.View;

/**
 * close button function
 */
final class PrivacyCloseListener implements android.view.View.OnClickListener{
	
	final PrivacyActivity activity;

	PrivacyCloseListener(PrivacyActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
	
}
