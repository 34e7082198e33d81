/*
 * Button handler for confirming a restore from a backup. The positive button restores the named
 * backup; if the restore succeeds, it notifies the analytics agent, calls
 * ActivityStack.finishAllExceptLauncher, and restarts the app. The negative button does nothing.
 */
package com.brironia.settings;

import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.StorageHelper;
import com.brironia.ToastUtil;
import com.brironia.activity.ActivityStack;
import com.brironia.dialog.DialogButtonListener;

final class RestoreConfirmDialogListener implements DialogButtonListener {

    /**
     * Name of the backup to restore; it is passed to StorageHelper.restoreData as given.
     */
    final String backupName;
    final AdvancedActivity$RestoreListFragment fragment;

    RestoreConfirmDialogListener(AdvancedActivity$RestoreListFragment fragment, String backupName) {
        this.fragment = fragment;
        this.backupName = backupName;
    }

    @Override
    public final void onPositiveButtonClick() {
        // A failed restore is logged and reported to the user; the app is not restarted.
        try {
            StorageHelper.restoreData(fragment.getActivity(), backupName);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show2(fragment.getActivity(), R.string.restore_failed, Toast.LENGTH_LONG);
            return;
        }

        // These steps run only after restoreData returns normally, because the catch block above
        // returns early.
        MobclickAgent.onKillProcess(fragment.getActivity());
        ActivityStack.finishAllExceptLauncher();

        ActivityHelper.restartApp(fragment.getActivity());
    }

    @Override
    public final void onNegativeButtonClick() {  }
}
