package com.zenlanor.cma.clauncher;

import android.os.Bundle;

/**
 * Adds nothing to BaseActivity; onCreate only delegates.
 */
public class HideAppsGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
