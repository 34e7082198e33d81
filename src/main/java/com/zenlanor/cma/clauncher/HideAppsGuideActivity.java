/*
 * An activity whose creation step only calls the base class; it sets no content of its own.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;

import com.android.launcher3.BaseActivity;

public class HideAppsGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
