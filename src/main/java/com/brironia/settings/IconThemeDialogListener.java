/*
 * Buttons of the confirm dialog for the shortcut-background option. Both buttons dismiss the
 * dialog. The positive button also applies the chosen value to the checkbox, the stored preference
 * and the static ThemeBitmapCache.alwaysUseTheme flag, marks every cached icon dirty for the
 * theme, and then restarts the app.
 */
package com.brironia.settings;

import com.android.launcher3.LauncherAppState;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.activity.ActivityStack;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;
import com.brironia.theme.ThemeBitmapCache;

final class IconThemeDialogListener implements DialogButtonListener {

    final ConfirmDialog dialog;
    final Boolean value;
    final IconCustomActivity$MainFragment fragment;

    IconThemeDialogListener(IconCustomActivity$MainFragment fragment, ConfirmDialog dialog, Boolean checked) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.value  = checked;
    }

    @Override
    public final void onPositiveButtonClick() {
        dialog.dismiss();

        // The checkbox is updated here rather than by the click itself, so it changes only after
        // the user confirms.
        fragment.shortcutBackgroundPref.setChecked(value);
        AppPreferences.getInstance().setShowShortcutBackground(value);

        // The static flag is set alongside the stored preference, so ThemeBitmapCache sees the new
        // value without rereading preferences.
        ThemeBitmapCache.alwaysUseTheme = value;

        // The icon cache is flagged before the restart, so icons are rebuilt under the new
        // setting.
        LauncherAppState.getInstance(fragment.getContext())
                .getIconCache()
                .setAllIconsDirtyFlagForTheme();
        MobclickAgent.onKillProcess(fragment.getContext());
        ActivityStack.finishAllExceptLauncher();
        ActivityHelper.restartApp(fragment.getContext());
    }

    @Override
    public final void onNegativeButtonClick() {
        dialog.dismiss();
    }

}
