package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.store.activity.wallpaper.WallpaperMainActivity;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AndroidVersionHelper;
import com.brironia.ToastUtil;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.u2bc_2;

/**
 * 进入壁纸页面
 */
public final class WallpaperEntrance extends Activity{

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String action = getIntent().getAction();
        if(TextUtils.equals(action, "android.intent.action.CREATE_SHORTCUT")){
        	Intent shortcut = new Intent();
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.gy));
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.wallpaper_icon));
        	Intent shortcutIntent = new Intent();
        	shortcutIntent.setClassName("com.ioslauncher.prime", WallpaperEntrance.class.getName()); // launch current app
        	shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        	
        	shortcut.putExtra("launcher_keycode", "wallpaper");
        	
        	setResult(RESULT_OK, shortcut);
        	
        	finish();
        }else{
			if(AndroidVersionHelper.isAtLeastM() && !u2bc_2.ʻ(this, Permission.STORAGE)){
				Intent intent = new Intent("require_storage_permission");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				ToastUtil.show2(this, R.string.c9, 1);
				finish();
			}else{
				ActivityHelper.startActivitySafely(this, new Intent(this, WallpaperMainActivity.class));
				finish();
			}
        }
    }
}
