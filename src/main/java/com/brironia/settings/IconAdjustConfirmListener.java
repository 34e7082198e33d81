/*
 * Buttons of the icon-size confirm dialog. Both buttons dismiss the dialog. The positive button
 * also saves the chosen size factor, notifies the analytics agent, calls
 * ActivityStack.finishAllExceptLauncher, and restarts the app.
 */
package com.brironia.settings;

import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.activity.ActivityStack;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;

final class IconAdjustConfirmListener implements DialogButtonListener {

    final ConfirmDialog dialog;
    final int value;
    final IconAdjustActivity activity;

    IconAdjustConfirmListener(IconAdjustActivity activity, ConfirmDialog dialog, int scale) {
        this.activity = activity;
        this.dialog = dialog;
        this.value  = scale;
    }

    @Override
    public final void onPositiveButtonClick() {
        dialog.dismiss();

        // The factor is saved before the restart calls below, so it is already stored when the
        // restart begins.
        AppPreferences.getInstance().setAppIconSizeFactor(value);

        // The analytics agent is notified here because the restart follows.
        MobclickAgent.onKillProcess(activity);
        ActivityStack.finishAllExceptLauncher();

        ActivityHelper.restartApp(activity);
    }

    @Override
    public final void onNegativeButtonClick() {
        dialog.dismiss();
    }

}
