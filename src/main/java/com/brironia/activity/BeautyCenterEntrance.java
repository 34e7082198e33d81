/*
 * Either answers a CREATE_SHORTCUT request with a shortcut that points back to this class, or,
 * when opened normally, gates entry to ThemeMainActivity on a storage-permission check. Every path
 * calls finish, so the activity never stays on screen.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.store.activity.theme.ThemeMainActivity;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AndroidVersionHelper;
import com.brironia.ToastUtil;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.u2bc_2;

/**
 * 进入美化中心
 */
public final class BeautyCenterEntrance extends Activity{

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String action = getIntent().getAction();
        if(TextUtils.equals(action, "android.intent.action.CREATE_SHORTCUT")){
        	Intent shortcut = new Intent();
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.gx));
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.theme_icon));
        	Intent shortcutIntent = new Intent();
        	// Tapping the created shortcut reopens this class without the CREATE_SHORTCUT action,
        	// so it then takes the else branch.
        	shortcutIntent.setClassName("com.ioslauncher.prime", BeautyCenterEntrance.class.getName()); // launch current app
        	shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        	
        	// Each entrance tags its result with its own launcher_keycode value, which is beautify
        	// here.
        	shortcut.putExtra("launcher_keycode", "beautify");
        	
        	setResult(RESULT_OK, shortcut);
        	
        	finish();
        }else{
        	// Below Android M the check is skipped and the theme screen opens directly. From M on,
        	// a false result from u2bc_2.ʻ for Permission.STORAGE sends require_storage_permission
        	// and shows a toast instead.
        	if(AndroidVersionHelper.isAtLeastM() && !u2bc_2.ʻ(this, Permission.STORAGE)){
				Intent intent = new Intent("require_storage_permission");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				ToastUtil.show2(this, R.string.c9, 1);
				finish();
			}else{
				// Started through ActivityHelper.startActivitySafely; this entrance then finishes.
				ActivityHelper.startActivitySafely(this, new Intent(this, ThemeMainActivity.class));
				finish();
			}
        }
    }

}
