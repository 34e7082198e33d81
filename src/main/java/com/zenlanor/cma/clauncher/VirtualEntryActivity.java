/*
 * Entry activity that recycles any running Launcher instance, then asks for this package's home
 * activity with the flags of the intent it was started with, and finishes in every case.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.cma.base.ThemedActivity;

public class VirtualEntryActivity extends ThemedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Launcher launcher = Launcher.getInstance();
		if (launcher != null) {
			launcher.recycle();
		}
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.removeCategory(Intent.CATEGORY_LAUNCHER);
		intent.addCategory(Intent.CATEGORY_HOME);
		if (getIntent() != null) {
			intent.setFlags(getIntent().getFlags());
		}
		try {
			// Limited to this package; if starting fails, the intent is retried with Launcher
			// named explicitly, and a second failure is ignored.
			intent.setPackage(getPackageName());
			startActivity(intent);
		} catch (Exception e) {
			intent.setComponent(new ComponentName(getApplicationContext(),
					Launcher.class));
			try {
				startActivity(intent);
			} catch (Exception e2) {
			}
		} finally {
			finish();
		}
	}

}
