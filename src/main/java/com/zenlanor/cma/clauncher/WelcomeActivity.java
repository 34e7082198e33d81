/*
 * Activity that finishes as soon as the base creation is done, so it shows nothing of its own.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;

import com.android.launcher3.BaseActivity;

public class WelcomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}

}
