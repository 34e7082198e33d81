/*
 * Refreshes an open PrivacyAppListActivity when the local broadcast privacy_applist_changed
 * arrives: it filters the activity's full app list again and gives the new hidden list to the
 * adapter. The activity creates, registers and unregisters it.
 */
package com.brironia.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class AppListChangeReceiver extends BroadcastReceiver {

    final PrivacyAppListActivity activity;

    AppListChangeReceiver(PrivacyAppListActivity privacyListActivity) {
        this.activity = privacyListActivity;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        // Other actions are ignored. The receiver writes the activity's package-private fields
        // directly, replacing hiddenApps before the adapter is given the new list.
        if (TextUtils.equals(paramIntent.getAction(), "privacy_applist_changed")) {
            activity.hiddenApps = AppListHelper.filterHiddenApps(activity.allApps);
            activity.adapter.setApps(activity.hiddenApps);
        }
    }
}
