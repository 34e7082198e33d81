package com.brironia;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.brironia.activity.ActivityStack;
import com.brironia.activity.EmptyActivity;
import com.brironia.theme.ThemeManager;

import java.io.File;
import java.util.Locale;

/**
 * Helpers of the app's screens: window style, starting activities, device state for the
 * quick-settings tiles, the default home app, and process restarts.
 */
public final class ActivityHelper {

    /**
     * Lets the content run under a transparent status bar and, when asked, a transparent
     * navigation bar, with the content under that too when layoutFullscreen is set.
     */
    public static void applyWindowStyle(Activity activity, boolean transparentStatus, boolean transparentNavigation, boolean layoutFullscreen) {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (transparentNavigation) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            if (layoutFullscreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Starts the intent, as a new task outside an activity; false when nothing can take it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Device state of the quick-settings tiles

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isWifiOn(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isMobileDataOn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null && tm.isDataEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAutoRotationOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** Rotation is switched by writing the system setting, which needs that permission. */
    public static boolean canToggleRotation(Context context) {
        return canWriteSettings(context);
    }

    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setManualBrightnessMode(Context context) {
        if (canWriteSettings(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    public static int getScreenBrightness(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, getMaxBrightness() / 2);
    }

    public static int getBrightness(ContentResolver resolver) {
        return getScreenBrightness(resolver);
    }

    public static int getMaxBrightness() {
        return 255;
    }

    public static int getRingerMode(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode();
    }

    public static void setRingerMode(Context context, int mode) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            audio.setRingerMode(mode);
        } catch (SecurityException e) {
            // Do-not-disturb access is needed on N and later
            startActivitySafely(context, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }
    }

    public static boolean canWriteSettings(Context context) {
        return !AndroidVersionHelper.isAtLeastM() || Settings.System.canWrite(context);
    }

    // The default home app

    public static boolean isDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && TextUtils.equals(context.getPackageName(), info.activityInfo.packageName);
    }

    /**
     * Lets the user choose the home app again: a second HOME activity of this app is switched on
     * for a moment, which clears the stored choice, and HOME is asked for.
     */
    public static void setDefaultLauncher(Activity activity) {
        handleLauncherChoose(activity);
    }

    public static void requestDefaultLauncher(Launcher launcher) {
        handleLauncherChoose(launcher);
    }

    public static void handleLauncherChoose(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName empty = new ComponentName(context, EmptyActivity.class);
        pm.setComponentEnabledSetting(empty, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        startActivitySafely(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        pm.setComponentEnabledSetting(empty, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /** The set-as-default notification is not needed once this app is the home app. */
    public static boolean shouldSkipNotify(Context context) {
        return isDefaultLauncher(context);
    }

    public static void onLauncherCreate(Launcher launcher) {
        updateNavigationBar(launcher);
    }

    public static void updateNavigationBar(Launcher launcher) {
        boolean transparent = AppPreferences.getInstance().isTransparentNavigationBar();
        applyWindowStyle(launcher, true, transparent, transparent);
        if (!transparent) {
            launcher.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    // Process and state

    /** Closes every screen and starts the home screen again in a new process. */
    public static void restartApp(Context context) {
        Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (home != null) {
            startActivitySafely(context, home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        ActivityStack.finishAllExceptLauncher();
        Process.killProcess(Process.myPid());
    }

    public static void killProcess(Activity activity) {
        ActivityStack.finishAll();
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    public static void unregister(Activity activity) {
        ActivityStack.remove(activity);
    }

    public static boolean isLauncherVisible() {
        Launcher launcher = Launcher.getLauncher();
        return launcher != null && launcher.hasWindowFocus();
    }

    /** No theme package is in use. */
    public static boolean isThemeDisabled() {
        return ThemeManager.getTheme() == null || !ThemeManager.getTheme().isReady();
    }

    // Misc

    /** The text colour of the left page: white, which leaves its images untinted. */
    public static int getThemeColor() {
        return Color.WHITE;
    }

    /** Icon size factor 0..4 (2 is normal) as a scale. */
    public static float getScaleFactor(int factor) {
        return 1f + (factor - 2) * 0.125f;
    }

    /**
     * The bitmap scaled to an iconSize square, the size at which the icon renderer draws theme
     * parts; null, or a size of 0, is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int bitmapSize, int iconSize) {
        if (bitmap == null || bitmapSize <= 0 || iconSize <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
    }

    public static Bitmap loadBitmap(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static boolean isEnglishLocale(Context context) {
        return Locale.ENGLISH.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** Weekday names come from the string resources except in English. */
    public static boolean useFallbackWeekdayNames(Context context) {
        return isEnglishLocale(context);
    }
}
