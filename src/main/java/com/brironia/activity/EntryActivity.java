/*
 * Forwards to this package's home activity. It builds a MAIN/HOME intent limited to its own
 * package and copies the caller's intent flags. If that start throws, it targets BrironiaLauncher
 * by class, and finish runs in either case.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.launcher3.BrironiaLauncher;

public class EntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.removeCategory(Intent.CATEGORY_LAUNCHER);
		intent.addCategory(Intent.CATEGORY_HOME);
		if (getIntent() != null) {
			intent.setFlags(getIntent().getFlags());
		}
		try {
			// setPackage keeps HOME resolution inside this app instead of other installed home
			// screens.
			intent.setPackage(getPackageName());
			startActivity(intent);
		} catch (Exception e) {
			intent.setComponent(new ComponentName(getApplicationContext(),BrironiaLauncher.class));
			startActivity(intent);
		} finally {
			finish();
		}
    }
    
}
