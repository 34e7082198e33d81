/*
 * Sets up process-wide state when the app process starts. onCreate records the singleton and
 * whether the screen is large, and enables display scaling only in that case; the static DPI
 * methods rely on that flag and on DisplayScaler having been initialised. All remaining setup
 * (bootstrap, preferences, themes, shortcuts, weather, time widgets, a status notification,
 * analytics, remote config, storage and the locker) runs only in the main process, as decided by
 * isMainProcess. onTerminate uses the same check before finishing tracked activities.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.store.cache2.RemoteConfig;
import com.android.store.cache2.StorageUtils;
import com.ioslauncher.prime.R;
import com.locker.lib.core.LockerManager;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.AndroidVersionHelper;
import com.brironia.AppPreferences;
import com.brironia.DisplayScaler;
import com.brironia.ThemeDirMover;
import com.brironia.activity.ActivityStack;
import com.brironia.notification.LauncherChooseReceiver;
import com.brironia.theme.AppRegistry;
import com.brironia.theme.ThemeBitmapCache;
import com.brironia.theme.ThemeManager;
import com.brironia.theme.shortcut.ShortcutConfig;
import com.brironia.weather.WeatherLoader;
import com.brironia.widget.TimeWidget;

import java.util.Iterator;

import startup.core.Bootstrap;

public class LauncherApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that, for example when called from a
     * ContentProvider created earlier.
     */
    private static LauncherApplication sInstance = null;
    /**
     * Written once in onCreate and read by isScreenLarge and the DPI methods; it is false until
     * onCreate runs.
     */
    private static boolean sIsScreenLarge;

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        boolean isLarge;
        super.onCreate();
        sInstance = this;
        // Screen size bits: 3 is large, 4 is xlarge
        int screenLayout = getResources().getConfiguration().screenLayout & 15;
        // Masking with 15 above keeps only the size bits, so 0x13 (size 3 plus a long-screen flag)
        // yields 3 and counts as large.
        if (screenLayout == 3 || screenLayout == 4) {
            isLarge = true;
        } else {
            isLarge = false;
        }
        sIsScreenLarge = isLarge;
        // DisplayScaler is initialised only for large screens, which is why adjustDisplayDpi and
        // restoreDefaultDpi check the same flag before calling getInstance.
        if (sIsScreenLarge) {
            DisplayScaler.init(this);
        }
        // Other processes of this app stop here and get only the singleton and screen-size setup.
        if (isMainProcess()) {
            // Bootstrap is initialised before it is started.
            Bootstrap.init(this);
            Bootstrap.start();
            // AppPreferences must be initialised before getInstance is read two lines below.
            AppPreferences.init(this);
            ThemeDirMover.moveThemeDirs(this);
            ThemeBitmapCache.alwaysUseTheme = AppPreferences.getInstance().isShowShortcutBackground();
            ThemeManager.getInstance();
            ThemeManager.initTheme(this);
            AppRegistry.INSTANCE.populateActivities();
            ShortcutConfig.INSTANCE.init(this);
            WeatherLoader.locateByIp(this);
            TimeWidget.refreshAll(this);
            if (!ActivityHelper.shouldSkipNotify(this)) {
                NotificationManager mm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
                Notification notification = null;
                Intent notificationIntent = new Intent(this, LauncherChooseReceiver.class);
                // Tapping the notification sends a broadcast to LauncherChooseReceiver. With
                // request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused across
                // launches and its extras are refreshed.
                PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Both branches set the same ticker, title, text, tap intent and large icon; only
                // the channel and the small icon differ.
                if (AndroidVersionHelper.supportsNotificationChannels()) {
                    String id = "XLauncher";
                    String description = "X Launcher";
                    // Creating a channel whose id already exists does not change that channel's
                    // importance, so later edits to these arguments do not reach existing
                    // installs.
                    NotificationChannel mChannel = new NotificationChannel(
                            id,
                            description,
                            NotificationManager.IMPORTANCE_HIGH
                    );
                    mm.createNotificationChannel(mChannel);

                    // The framework builder carries the channel id, which the notification needs
                    // on platforms with channels.
                    notification = new Notification.Builder(this)
                            .setChannelId(id)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(false)
                            .setTicker(getResources().getString(R.string.j_))
                            .setContentTitle(getResources().getString(R.string.j_))
                            .setContentText(getResources().getString(R.string.jg))
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.dc)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_home))
                            .build();
                }
                else {
                    nb.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_home))
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(false)
                            .setTicker(getResources().getString(R.string.j_))
                            .setContentTitle(getResources().getString(R.string.j_))
                            .setContentText(getResources().getString(R.string.jg))
                            .setContentIntent(contentIntent);

                    // Legacy versions get a different small icon from newer ones.
                    if (AndroidVersionHelper.isLegacyVersion())
                        nb.setSmallIcon(R.drawable.dc);
                    else
                        nb.setSmallIcon(R.drawable.ic_launcher_home);
                    notification = nb.build();
                }

                try{
                    // A fixed id means each start replaces the same notification instead of adding
                    // another. A failure is printed and startup continues.
                    mm.notify(19881215, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Catching Throwable keeps an analytics setup failure, including a linkage error, from
            // aborting the rest of onCreate.
            try {
                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", "googleplay", MobclickAgent.EScenarioType.E_UM_NORMAL, true));
                MobclickAgent.enableEncrypt(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            RemoteConfig.getInstance().init(this);
            StorageUtils.initStorage(this, false);
            LockerManager.getInstance(getApplicationContext()).start();
        }
    }

    public static boolean isScreenLarge() {
        return sIsScreenLarge;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list and compares it
     * with the package name, which is the default name of the main process. For example, a process
     * named with the package name plus ":worker" gives false.
     */
    private boolean isMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String processName = "";
            Iterator it = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
            // If the pid is not listed, or the lookup throws, the method answers true, so setup
            // runs rather than being skipped.
            if (!TextUtils.isEmpty(processName)) {
                return TextUtils.equals(getApplicationContext().getPackageName(), processName);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * This is a no-op unless the screen is large; on large screens DisplayScaler.init must already
     * have run in onCreate.
     */
    public static void adjustDisplayDpi() {
        if (sIsScreenLarge) {
            DisplayScaler.getInstance().applyScaledMetrics();
        }
    }

    /**
     * Counterpart to adjustDisplayDpi, with the same large-screen guard.
     */
    public static void restoreDefaultDpi() {
        if (sIsScreenLarge) {
            DisplayScaler.getInstance().restoreDeviceMetrics();
        }
    }

    /**
     * The platform calls onTerminate only in emulated process environments, so on real devices
     * this cleanup does not run when the process dies.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (isMainProcess()) {
            ActivityStack.finishAll();
        }
    }
}
