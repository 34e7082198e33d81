/*
 * Handles the launcher's INSTALL_SHORTCUT broadcast. onReceive filters by action and by the
 * self-install extra. installShortcut then checks the shortcut intent and asks the model whether a
 * matching shortcut already exists. A new ShortcutInfo is written to the database and, if a
 * Launcher instance exists, placed on the workspace; a toast is shown when the workspace is full
 * or the shortcut already exists.
 */
package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.ShortcutInfo;
import com.ioslauncher.prime.R;

/**
 * The INSTALL_SHORTCUT broadcast: another app's shortcut is stored in the home screen's model and,
 * while the home screen runs, placed in its first free cell.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        if (!"com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
            return;
        }

        try {
            // The extra defaults to true, so a sender that omits it is treated as a self-install;
            // only an explicit false skips the shortcut.
            boolean self = data.getBooleanExtra("com.android.intent.extra.selfinstall", true);
            if (!self) { // 非自行安装的启动，不予创建fav记录
                return;
            }
            installShortcut(context, data);
        } catch (Exception e) {
            // Any exception from reading the extras or writing the model is logged here instead of
            // propagating out of onReceive.
            e.printStackTrace();
        }
    }

    private boolean installShortcut(Context context, Intent data) {
        boolean pluginRetult = false;
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME); // 获得显示在桌面的名字
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // A shortcut whose target component is in this app's own package is not added, but the
        // method still reports it as handled by returning true.
        if (intent != null && intent.getComponent() != null
                && context.getPackageName().equals(intent.getComponent().getPackageName())) {//判断如果是本应用包名就不走添加快捷方式流程
            pluginRetult = true;
        } else {
            Launcher launcher = Launcher.getLauncher();

            if (intent == null) {
                return false;
            }

            // Duplicates are only added when the sender asks for them
            boolean duplicate = data.getBooleanExtra("duplicate", false);

            // A missing action becomes ACTION_VIEW before the duplicate check and before the
            // record is stored.
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }

            if (name == null) {
                name = "";
            }
            LauncherModel model = LauncherAppState.getInstance(context).getModel();
            if (duplicate || !model.shortcutExists(name, intent)) {//判断没有相同快捷方式图标和名字存在则添加快捷方式，否则弹出已经存在提示
                // 添加一条快捷方式记录到fav里
                final ShortcutInfo info = model.createShortcutFromIntent(context, data);
                model.addItemToDatabase(info);

                // 如果Launcher已启动，立即添加该条记录
                if (launcher != null && !launcher.getWorkspace().addItemToFreeCell(info, launcher)) {
                    // The row from addItemToDatabase is already written at this point, so a full
                    // workspace leaves the stored record in place and the method returns false.
                    Toast.makeText(context, context.getString(R.string.completely_occupy), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (launcher != null) {
                    Toast.makeText(context, context.getString(R.string.already_exist, name), Toast.LENGTH_SHORT).show();
                }
            }
            pluginRetult = true;
        }
        return pluginRetult;
    }

}
