/*
 * Implements the launcher lifecycle hooks for BrironiaLauncher, holding that activity and acting
 * on its fields. onCreate registers the shared receiver for local broadcasts, and onDestroy
 * unregisters it. onPostCreate asks for storage permission after a delay. onNewIntent counts home
 * presses and, when the app is not the default home and the device checks allow, offers a dialog
 * to make it default. onActivityResult drives the picker's pick-then-crop flow and announces the
 * cropped file by broadcast for the receiver to apply.
 */
package com.android.launcher3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.BackupRestoreUtils;
import com.brironia.GpsReceiver;
import com.brironia.IconCache;
import com.brironia.ImagePickListener;
import com.brironia.StartupPreferences;
import com.brironia.activity.ActivityStack;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;
import com.brironia.leftpage.StatusBarInsetLayer;

/**
 * Lifecycle hooks for BrironiaLauncher: receiver registration, the default-launcher tip, image
 * pick results and the left screen.
 */
final class BrironiaLauncherCallbacks implements LauncherCallbacks {
    final BrironiaLauncher launcher;

    BrironiaLauncherCallbacks(BrironiaLauncher l) {
        launcher = l;
    }

    @Override public final void onCreate() {
        ActivityHelper.onLauncherCreate(launcher);
        apiKeyCheck(launcher);
        // These actions must match the branches in BrironiaLauncherReceiver. Registration is
        // through LocalBroadcastManager, so only in-process broadcasts arrive. onDestroy
        // unregisters the receiver.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.brironia.UPDATE_TEXT_COLOR");
        filter.addAction("app_icon_bubble_changed");
        filter.addAction("navigation_bar_transparent_changed");
        filter.addAction("require_storage_permission");
        filter.addAction("storage_permission_granted");
        filter.addAction("left_screen_changed");
        filter.addAction("hotseat_title_changed");
        filter.addAction("hotseat_bg_changed");
        filter.addAction("wallpaper_scroll_changed");
        filter.addAction("privacy_applist_changed");
        filter.addAction("click_all_apps_button");
        filter.addAction("crop_picture_finish");
        LocalBroadcastManager.getInstance(launcher).registerReceiver(launcher.mLocalBroadcastReceiver, filter);

        // The icon cache is sized from the current device profile's icon size in pixels.
        IconCache.setIconSize(launcher, launcher.getDeviceProfile().iconSizePx);
    }

    /**
     * Returns at once if the preference already reports true. Otherwise it compares the manifest
     * meta-data value under the fixed key with GpsReceiver.digest of that key joined to the
     * package name, then stores the negated result.
     */
    static void apiKeyCheck(final Context context) {
        if(AppPreferences.getInstance().hasShowAllAppsTitle()) {
            return;
        }

        boolean succeed = false;
        try {
            final String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if(info != null && info.metaData != null) {
                final String key = "io.fabric.ApiKey";
                // If the key is absent, get returns null and toString throws; the catch below then
                // leaves succeed false, as does any lookup failure.
                String mk = info.metaData.get(key).toString();
                String nk = GpsReceiver.digest(key + pkgName);
                if(TextUtils.equals(mk, nk)) {
                    succeed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppPreferences.getInstance().setShowAllAppsTitle(!succeed);
    }

    @Override public final void onDestroy() {
        LocalBroadcastManager.getInstance(launcher).unregisterReceiver(launcher.mLocalBroadcastReceiver);
    }

    @Override public final void onPostCreate() {
        // Runs four seconds after creation; the null second argument is passed through unchanged.
        launcher.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BackupRestoreUtils.requestStoragePermission(launcher, null);
            }
        }, 4 * 1000);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action)) {
            boolean shouldShowTip = false;
            // When this app is already the default home, no tip is shown and the fixed-id
            // notification below is cancelled.
            boolean shouldDismissNotification = ActivityHelper.isDefaultLauncher(launcher);
            // On one specific device model the tip is always suppressed, and on the brand matched
            // below the resolve check is skipped.
            if ("Lenovo A820".equalsIgnoreCase(Build.MODEL)) {
                shouldShowTip = true;
            } else if (!"Xiaomi".equalsIgnoreCase(Build.BRAND)) {
                // a home app other than the system chooser resolves as default
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                try {
                    ResolveInfo resolveInfo = launcher.getPackageManager().resolveActivity(homeIntent, 0);
                    if (resolveInfo != null && resolveInfo.activityInfo != null
                            && !resolveInfo.activityInfo.packageName.equals("android")) {
                        shouldShowTip = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Despite its name, shouldShowTip set to true suppresses the tip; the dialog path runs
            // only when both flags are false.
            if(!shouldDismissNotification && !shouldShowTip) { // show tip
                final StartupPreferences preferences = new StartupPreferences(launcher);
                int times = preferences.getTimes();
                times++;
                preferences.setTimes(times);
                // Each qualifying home intent adds one to the stored count. For example, counts 1
                // and 2 do nothing, and count 3 shows the dialog if wake is still set and no
                // dialog is pending.
                if (times >= 3 && preferences.isWake() && !launcher.mShowTipDlg) {
                    // The flag is set before the 500 ms post, so home presses inside that delay do
                    // not queue a second dialog.
                    launcher.mShowTipDlg = true;
                    launcher.mWorkspace.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ConfirmDialog dialog = new ConfirmDialog(launcher);
                                dialog.setTitle(R.string.os);
                                final String app_name = launcher.getString(R.string.application_name);
                                final String message = launcher.getString(R.string.dq, app_name);
                                dialog.setMessage(message);
                                dialog.setButtonListener(new DialogButtonListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        preferences.setWake(true);
                                        ActivityHelper.requestDefaultLauncher(launcher);
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                        // Clearing wake makes the isWake test above fail, so no
                                        // further tips appear until wake is set again.
                                        preferences.setWake(false);
                                    }
                                });
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Any dismissal resets the count, so three more qualifying
                                        // home presses are needed before the next tip.
                                        preferences.setTimes(0);
                                        launcher.mShowTipDlg = false;
                                    }
                                });
                                dialog.show();
                                launcher.mShowTipDlg = true;
                            } catch (Exception ignored) {
                                // If building or showing the dialog throws, the flag is cleared so
                                // a later home press can try again.
                                launcher.mShowTipDlg = false;
                            }

                        }
                    }, 500);
                }
            }

            if (shouldDismissNotification) {
                NotificationManager mNotificationManager = (NotificationManager)launcher.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification with this fixed id.
                mNotificationManager.cancel(19881215);
            }

            // Privacy activities are finished on every home intent, whether or not a tip is shown.
            ActivityStack.finishPrivacyActivities();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two stages: a picked image path is handed straight to cropImage, and the cropped path is
        // broadcast under crop_picture_finish with the path extra.
        launcher.mCropImageManager.onActivityResult(requestCode, resultCode, data, new ImagePickListener() {
            @Override
            public void selectPictureFinish(String path) {
                try {
                    launcher.mCropImageManager.cropImage(path);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void cropPictureFinish(String path) {
                Intent broadcastIntent = new Intent("crop_picture_finish");
                broadcastIntent.putExtra("path", path);
                LocalBroadcastManager.getInstance(launcher).sendBroadcast(broadcastIntent);
            }
        });
    }

    @Override public final boolean hasCustomContentToLeft() {
        // The left page follows this preference; the receiver's left_screen_changed branch asks
        // the launcher to re-evaluate it.
        return AppPreferences.getInstance().isShowLeftScreen();
    }

    @Override public final void populateCustomContentContainer() {
        StatusBarInsetLayer statusBarInsetLayer = new StatusBarInsetLayer(launcher);
        // The status-bar inset layer becomes the left page, using the activity's custom content
        // callbacks.
        launcher.mWorkspace.addToCustomContentPage(statusBarInsetLayer,launcher.mCustomContentCallbacks,"Left Screen");
    }
}
