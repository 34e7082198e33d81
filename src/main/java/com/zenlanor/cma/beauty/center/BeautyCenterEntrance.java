/*
 * Trampoline activity with no screen of its own. On creation it either reports missing storage
 * access or forwards to ThemeActivity, and it finishes in both cases. The denial path sends a
 * local "require_storage_permission" broadcast, which only reaches receivers registered with
 * LocalBroadcastManager in this process, and shows a long toast.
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
import com.zenlanor.elegant.theme.ThemeActivity;
import com.yanzhenjie.permission.u2bc_2;
import com.yanzhenjie.permission.u2c6;

public final class BeautyCenterEntrance extends BaseActivity {

    @Override protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The denial path is taken only when CheckItemPosition.isStoragePermissionNeeded() is true
        // and u2bc_2.ʻ returns false for u2c6.ˊ.
        if (CheckItemPosition.isStoragePermissionNeeded() && !u2bc_2.ʻ(this, u2c6.ˊ)) {
            final Intent intent = new Intent("require_storage_permission");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            ToastUtils.show(this, R.string.toast_no_storage_permission, Toast.LENGTH_LONG);
            finish();
        } else {
            final Intent intent = new Intent(this, ThemeActivity.class);
            // The from_drawer flag is copied onto the forwarded intent and defaults to false when
            // the caller did not set it.
            if (getIntent() != null) {
                intent.putExtra("from_drawer", getIntent().getBooleanExtra("from_drawer", false));
            }
            DisplayUtils.startIntent(this, intent);
            finish();
        }
    }
}
