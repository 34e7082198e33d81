/*
 * Has no layout and finishes at once in both modes. For a CREATE_SHORTCUT request it returns a
 * shortcut description as its result. Otherwise it sends a local broadcast about the all-apps
 * button.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ioslauncher.prime.R;

public final class AllAppsActivity extends Activity{

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String action = getIntent().getAction();
        if(TextUtils.equals(action, "android.intent.action.CREATE_SHORTCUT")){
        	Intent shortcut = new Intent();
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.k7));
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_all_apps));
        	Intent shortcutIntent = new Intent();
        	// The shortcut points back at this class, so tapping it later opens this activity
        	// without CREATE_SHORTCUT and takes the broadcast branch.
        	shortcutIntent.setClassName("com.ioslauncher.prime", AllAppsActivity.class.getName()); // launch current app
        	shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        	
        	shortcut.putExtra("launcher_keycode", "allapp");
        	
        	setResult(RESULT_OK, shortcut);
        	
        	finish();
        }else{
			// Only receivers registered with LocalBroadcastManager in this process get this
			// action. A failure is printed, and the activity still finishes.
			Intent intent = new Intent("click_all_apps_button");
        	try{
	        	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			finish();
        }
    }
}
