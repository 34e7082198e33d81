/*
 * Turns each in-process broadcast into a direct call on the launcher it was built with. Most
 * branches reread a setting from AppPreferences and push it into the hotseat, workspace, popup
 * data or notification listener, so the new value must already be saved when the broadcast
 * arrives. Only the crop action reads data from the intent itself.
 */
package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.android.launcher3.notification.NotificationListener;
import com.android.launcher3.util.ItemInfoMatcher;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.BackupRestoreUtils;
import com.brironia.privacy.AppListHelper;
import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.BackgroundUtils;

import java.util.HashSet;
import java.util.List;

/**
 * Handles in-process broadcasts by action name. Every action here must also be added to the filter
 * in BrironiaLauncherCallbacks.onCreate, or it is never delivered. Unknown actions are ignored.
 */
final class BrironiaLauncherReceiver extends BroadcastReceiver {
    final BrironiaLauncher launcher;
    BrironiaLauncherReceiver(BrironiaLauncher l) {
        super();
        launcher = l;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "app_icon_bubble_changed")) {
            final boolean showBubble = AppPreferences.getInstance().isShowAppBubbleNotification();
            // With bubbles on, notification changes feed the popup data provider; with them off,
            // the listener is detached and existing icon badges are cleared so stale ones do not
            // stay visible.
            if(showBubble) {
                NotificationListener.setNotificationsChangedListener(launcher.mPopupDataProvider);
            } else {
                NotificationListener.setNotificationsChangedListener(null);
                launcher.mPopupDataProvider.clearLauncherIconBadges();
            }
        } else if (TextUtils.equals(action, "navigation_bar_transparent_changed")) {
            ActivityHelper.updateNavigationBar(launcher);
        } else if ("com.brironia.UPDATE_TEXT_COLOR".equals(action)) {
            launcher.updateIconTextColor();
        } else if (TextUtils.equals(action, "require_storage_permission")) {
            BackupRestoreUtils.requestStoragePermission(launcher, null);
        } else if (TextUtils.equals(action, "storage_permission_granted")) {
            // The wallpaper is reloaded, the background drawables are invalidated, and the
            // wallpaper color is recalculated, in that order.
            BackgroundUtils.reloadWallpaper(launcher);
            BackgroundDrawables.invalidate(launcher);
            launcher.calculateWallpaperColor();
        } else if (TextUtils.equals(action, "left_screen_changed")) {
            launcher.invalidateHasCustomContentToLeft();
        } else if (TextUtils.equals(action, "hotseat_title_changed")) {
            boolean showHotseatText = AppPreferences.getInstance().isShowHotseatTitle();
            launcher.mHotseat.showHotseatText(showHotseatText);
        } else if (TextUtils.equals(action, "hotseat_bg_changed")) {
            // The local is named for the title but holds the background setting.
            boolean showHotseatText = AppPreferences.getInstance().isShowHotseatBg();
            launcher.mHotseat.showHotseatBg(showHotseatText);
        } else if (TextUtils.equals(action, "wallpaper_scroll_changed")) {
            boolean enableWallpaperScroll = AppPreferences.getInstance().isWallpaperScrollEnable();
            launcher.mWorkspace.enableWallpaperScroll(enableWallpaperScroll);
        } else if (TextUtils.equals(action, "privacy_applist_changed")) {
            // The all-apps list is refreshed first. Workspace items for hidden components are then
            // deleted from the database and removed from the screen, matched for the current user
            // only.
            launcher.mAppsView.updateAppsForPrivacyApps();

            List<ComponentName> compList = AppListHelper.loadHiddenComponents();
            // A null or empty hidden list skips deletion, so nothing is removed from the
            // workspace.
            if(compList != null && !compList.isEmpty()) {
                HashSet<ComponentName> set = new HashSet<>(compList);
                ItemInfoMatcher matcher = ItemInfoMatcher.ofComponents(set, Process.myUserHandle());
                launcher.getModelWriter().deleteItemsFromDatabase(matcher);
                launcher.mWorkspace.removeItemsByMatcher(matcher);
            }
        } else if (TextUtils.equals(action, "click_all_apps_button")) {
            launcher.onClickAllAppsButton();
        } else if (TextUtils.equals(action, "crop_picture_finish")) {
            // The path comes from the crop step in the callbacks' onActivityResult; getStringExtra
            // gives null if the extra is missing.
            launcher.applyIconPicture(intent.getStringExtra("path"));
        }
    }
}
