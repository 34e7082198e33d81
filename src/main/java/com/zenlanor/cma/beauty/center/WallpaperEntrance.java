/*
 * Trampoline activity that either reports missing storage access, with a local
 * "require_storage_permission" broadcast and a long toast, or opens WallPaperMainActivity. In both
 * cases it finishes immediately, so it never shows a screen of its own.
 */
package com.zenlanor.cma.beauty.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.BaseActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.compat.CheckItemPosition;
import com.zenlanor.cma.util.DisplayUtils;
import com.zenlanor.elegant.wallpaper.WallPaperMainActivity;
import com.yanzhenjie.permission.u2bc_2;
import com.yanzhenjie.permission.u2c6;

public final class WallpaperEntrance extends BaseActivity {

    @Override protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // This gate matches the theme entrance: the denial path runs only when the check applies
        // and u2bc_2.ʻ returns false for u2c6.ˊ.
        if (CheckItemPosition.isStoragePermissionNeeded() && !u2bc_2.ʻ(this, u2c6.ˊ)) {
            final Intent intent = new Intent("require_storage_permission");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            ToastUtils.show(this, R.string.toast_no_storage_permission, Toast.LENGTH_LONG);
            finish();
        } else {
            // Unlike the theme entrance, it forwards no extras from the incoming intent.
            final Intent intent = new Intent(WallpaperEntrance.this, WallPaperMainActivity.class);
            DisplayUtils.startIntent(WallpaperEntrance.this, intent);
            finish();
        }
    }
}
