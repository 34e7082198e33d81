package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.cma.util.ThemeHelper;

import java.util.ArrayList;

public class InstallShortcutReceiver extends BroadcastReceiver {
    private final int[] cellXy = new int[2];

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        if (!"com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
            return;
        }

        try {
            boolean self = data.getBooleanExtra("com.android.intent.extra.selfinstall", true);
            if (!self) { // 非自行安装的启动，不予创建fav记录
                return;
            }
            int firstScreen = 0;
            LauncherApplication application = (LauncherApplication) context.getApplicationContext();
            Launcher launcher = application.getLauncher();
            if (launcher != null && launcher.getWorkspace() != null) {
                firstScreen = launcher.getWorkspace().getCurrentScreen();
            } else { // 获取Launcher里面当前的屏幕
                firstScreen = ScreenUtils.getCurrentScreen(context);
            }
            // 当前屏幕序号超出屏幕数量时不予创建fav记录
            int screenCount = ScreenUtils.getScreenCount(context);
            Log.i("app", "InstallShortcutReceiver onReceive->screen=" + firstScreen + " count=" + screenCount);
            if (firstScreen >= screenCount) {
                Toast.makeText(context, context.getString(R.string.completely_occupy), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!installShortcut(context, data, firstScreen)) {
                for (int i = 0; i < Launcher.screenCount; i++) {
                    if (i == firstScreen) {
                        continue;
                    }
                    if (installShortcut(context, data, i)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean installShortcut(Context context, Intent data, int firstScreen) {
        boolean pluginRetult = false;
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME); // 获得显示在桌面的名字
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        if (intent != null && intent.getComponent() != null
                && ThemeHelper.isCLauncherPackageName(intent.getComponent().getPackageName(), null)) {//判断如果是CLauncher包名就不走添加快捷方式流程
            pluginRetult = true;
        } else {
            LauncherApplication application = (LauncherApplication) context.getApplicationContext();
            Launcher launcher = application.getLauncher();

            try {
                int[] tmpCoordinates = cellXy;
                int cellCountX = LauncherModel.getCellCountX();
                int cellCountY = LauncherModel.getCellCountY();
                boolean[][] occupied = new boolean[cellCountX][cellCountY];
                int cellX = -1;
                int cellY = -1;
                int spanX = 1;
                int spanY = 1;

                // Mark the cells taken by desktop items (container -100) on this screen
                ArrayList<ItemInfo> items = LauncherModel.getItems(context);
                for (int i = 0; i < items.size(); ++i) {
                    ItemInfo item = (ItemInfo) items.get(i);

                    if (item.container == -100L && item.screen == firstScreen) {
                        cellX = item.cellX;
                        cellY = item.cellY;
                        spanX = item.spanX;
                        spanY = item.spanY;
                        for (int x = cellX; x < cellX + spanX && x < cellCountX; x++) {
                            for (int y = cellY; y < cellY + spanY && y < cellCountY; y++) {
                                occupied[x][y] = true;
                            }
                        }
                    }
                }
                if (CellLayout.findCellForSpan(tmpCoordinates, cellCountX, cellCountY, occupied)) {// 获得XY
                    Log.i("app", "installShortcut-->screen=" + firstScreen + " cellXy=" + cellXy[0] + " " + cellXy[1]);
                } else {
                    if (launcher != null) {
                        Toast.makeText(context, context.getString(R.string.completely_occupy), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

                if (intent == null) {
                    return false;
                }

                // Duplicates are only added when the sender asks for them
                boolean duplicate = data.getBooleanExtra("duplicate", false);

                if (intent.getAction() == null) {
                    intent.setAction(Intent.ACTION_VIEW);
                }

                if (name == null) {
                    name = "";
                }
                if (duplicate || !LauncherModel.shortcutExists(context, name, intent)) {//判断没有相同快捷方式图标和名字存在则添加快捷方式，否则弹出已经存在提示
                    // 添加一条快捷方式记录到fav里
                    LauncherModel model = application.model;
                    int[] cellXY = cellXy;
                    final ShortcutInfo info = model.createShortcutFromIntent(context, data);
                    if (info != null) {
                        LauncherModel.addItemToDatabase(context, info, -100L, firstScreen, cellXY[0], cellXY[1]);
                    }

                    // 如果Launcher已启动，立即添加该条记录
                    if (launcher != null && info != null) {
                        ArrayList<ItemInfo> iteminfos = new ArrayList<ItemInfo>();
                        iteminfos.add(info);
                        launcher.bindItems(iteminfos,
                                0,
                                iteminfos.size());
                        if (launcher.notifyAdded) {
                            Toast.makeText(context, context.getString(R.string.already_add, name), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (launcher != null) {
                        Toast.makeText(context, context.getString(R.string.already_exist, name), Toast.LENGTH_SHORT).show();
                    }
                }
                pluginRetult = true;
            } catch (Exception e) {
            }
        }
        return pluginRetult;
    }

}
