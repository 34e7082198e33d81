/*
 * Application singleton that measures the screen in every process. Only in the process where
 * LauncherProvider attached itself does it build the shared launcher state: preferences, themes,
 * the AppDataModel and the LauncherModel. There it registers the model for package, storage,
 * locale, configuration and search broadcasts, and registers an observer for favorites content
 * changes. It also starts analytics, weather, memory monitoring and process cleaning, and posts a
 * notification when the app is not the default home app. addActivity and removeActivity keep a
 * list used to find the Launcher or finish other activities, and onTerminate undoes the
 * main-process registrations.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;

import com.zenlanor.cma.LauncherPreference;
import com.zenlanor.cma.clauncher.compat.CheckItemPosition;
import com.zenlanor.cma.data.ThemeModel;
import com.zenlanor.cma.memory.MemoryMonitor;
import com.zenlanor.cma.notification.DefaultLauncherSetReceiver;
import com.zenlanor.cma.theme.ThemeLoader;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.util.TabletHelper;
import com.zenlanor.cma.util.ThemeHelper;
import com.zenlanor.cma.weather.newWeather.WeatherManager;
import com.zenlanor.elegant.ElegantManager;
import com.zenlanor.elegant.ProcessCleaner;
import com.zenlanor.elegant.util.DisplayUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.umeng.analytics.MobclickAgent.UMAnalyticsConfig;

import task.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.Iterator;

public class LauncherApplication extends Application {

    /**
     * Created in onCreate only in the main process and null elsewhere, so bindModel and the
     * receiver registrations depend on that path.
     */
    public LauncherModel model;

    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    private static int screenHeight;
    private static int screenWidth;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;

        // SCREENLAYOUT_SIZE_MASK isolates the size bits; LARGE or XLARGE counts as a tablet,
        // anything smaller does not.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTablet = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (isTablet) {
            TabletHelper.init(this);
        }

        Application context = LauncherApplication.this;
        // ——显示信息在一个DisplayMetrics对象中——//
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LauncherApplication.density = metrics.density;
        // The static screen metrics are filled in before the main-process check, so the static
        // getters work in every process of the app.
        LauncherApplication.screenWidth = DisplayUtil.getScreenWidth(context);
        LauncherApplication.screenHeight = DisplayUtil.getScreenHeight(context);
        LauncherApplication.densityDpi = metrics.densityDpi;


        int width = screenWidth;

        // Narrow, lower-density screens get a grid scale of 4 and all others 6. For example, width
        // 720 at density 2 gives 4, width 720 at density 3 gives 6, and width 1080 at any density
        // gives 6.
        if (width <= 1000 && !(LauncherApplication.density >= 3)) {
            gridScale = 4;
        } else {
            gridScale = 6;
        }

        // Only the process hosting LauncherProvider sets up the launcher
        if (!isMainProcess) {
            // isMainProcess is only set by attachProvider, so it is false here unless that ran
            // before onCreate, and then none of the setup below happens.
            return;
        }

        TaskScheduler.init(this);
        TaskScheduler.start();
        TaskScheduler.addTask("get_weather");
        LauncherPreference.init(this);
        AppConfig.iconStyle = LauncherPreference.getInstance().getCurrentStyle();
        // Icon size is the default dimension times the scale for the saved size level, truncated
        // to an int; for example, 60 px at a scale of 1.5 gives 90.
        iconSize = (int) (getResources().getDimension(R.dimen.default_app_item_icon_size)
                * ThemeHelper.getIconScale(LauncherPreference.getInstance().getIconSizeLevel()));
        // The data model must exist before LauncherModel, which takes it as a constructor
        // argument.
        dataManager = new AppDataModel(this);
        ThemeManager.reset();
        ThemeManager.init(this);
        model = new LauncherModel(this, dataManager);
        ThemeLoader.INSTANCE.load();
        // The isRegistered check keeps ThemeModel from being added as a data observer twice.
        if (!ThemeModel.INSTANCE.isRegistered()) {
            dataManager.addObserver(ThemeModel.INSTANCE);
        }

        // Only the main process gets a list; elsewhere it stays null and the activity methods
        // below do nothing.
        activities = new ArrayList<>();


        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry package: URIs, so this filter needs the package data scheme to
        // match them.
        packageFilter.addDataScheme("package");
        registerReceiver(model, packageFilter);
        // A separate filter without a data scheme is needed because these broadcasts carry no data
        // URI, and a filter with a scheme would not match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(model, filter);

        IntentFilter searchFilter = new IntentFilter(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);
        registerReceiver(model, searchFilter);

        searchFilter = new IntentFilter(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);
        registerReceiver(model, searchFilter);

        // Register for changes to the favorites
        ContentResolver resolver = getContentResolver();
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, favoritesObserver);
        AnalyticsTracker.init(this);

        try {
            UMAnalyticsConfig config = new UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", "googleplay", EScenarioType.E_UM_NORMAL, true);
            MobclickAgent.startWithConfigure(config);
            MobclickAgent.enableEncrypt(true);

        } catch (Throwable t) {
            // Analytics setup failures, Errors included, are caught and logged so they cannot stop
            // the rest of start-up.
            t.printStackTrace();
        }
        ElegantManager.getInstance().init(this);
        WeatherManager.init(this);

        // The notification is posted only while this app is not the default home app; tapping it
        // sends a broadcast to DefaultLauncherSetReceiver.
        if (!ThemeHelper.isDefaultLauncher(this)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            Intent intent = new Intent(LauncherApplication.this, DefaultLauncherSetReceiver.class);

            // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across starts and
            // replaces its extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(LauncherApplication.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            Notification notification = null;
            // The channel path uses the platform Notification.Builder with a high-importance
            // channel; the other path uses the compat builder and picks its small icon separately.
            if (CheckItemPosition.useChannelNotification()) {
                String id = "XLauncher";
                String name = "X Launcher";
                NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
                Notification.Builder notificationBuilder = new Notification.Builder(LauncherApplication.this);
                notificationBuilder.setChannelId(id);
                notification = notificationBuilder.setWhen(System.currentTimeMillis())
                        .setAutoCancel(false)
                        .setTicker(getResources().getString(R.string.app_name))
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.default_launcher_text))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.cd_xlauncher_notificat)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .build();
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(false)
                        .setTicker(getResources().getString(R.string.app_name))
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.default_launcher_text))
                        .setContentIntent(pendingIntent);

                if (CheckItemPosition.useSmallLauncherIcon()) {
                    builder.setSmallIcon(R.drawable.cd_xlauncher_notificat);
                } else {
                    builder.setSmallIcon(R.drawable.logo);
                }
                notification = builder.build();
            }
            try {
                // A fixed notification id means a later post replaces the earlier notification
                // instead of adding a second one.
                notificationManager.notify(19881215, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MemoryMonitor.getInstance(getApplicationContext()).start();
        ProcessCleaner.start(this, false);

    }

    ArrayList<Activity> activities;

    /**
     * Adding and removing do nothing until onCreate has created the list in the main process.
     */
    public final void addActivity(Activity activity) {
        if (activities != null) {
            activities.add(activity);
        }
    }

    public final void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes every tracked activity, skipping null entries, and then empties the list.
     */
    public final void finishAllActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
        }
    }

    public final void finishAllActivitiesExceptLauncher() {
        if (activities != null) {
            // The explicit iterator allows removal during the loop, which removing through the
            // list would not. Null entries are removed too, since null is not an instance of
            // Launcher.
            for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
                Activity activity = it.next();
                if (!(activity instanceof Launcher)) {
                    if (activity != null) {
                        activity.finish();
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns the first tracked Launcher, or null if none is tracked or the list was never
     * created.
     */
    public final Launcher getLauncher() {
        if (activities != null) {
            for (Activity ac : activities) {
                if (ac instanceof Launcher) {
                    return (Launcher) ac;
                }
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Only the main process registered the receiver and the observer, so only it unregisters
        // them.
        if (isMainProcess) {
            unregisterReceiver(model);
            getContentResolver().unregisterContentObserver(favoritesObserver);
            finishAllActivities();
        }
        System.exit(0);
    }

    private static boolean isTablet;
    private static float density;
    LauncherProvider provider;
    public static int densityDpi;


    /**
     * Requires onCreate to have built the model, and the launcher must implement LauncherCallbacks
     * or the cast throws ClassCastException.
     */
    final LauncherModel bindModel(Launcher launcher) {
        model.initialize((LauncherCallbacks) launcher);
        return model;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    public static float getDensity() {
        return density;
    }

    public AppDataModel dataManager;

    private boolean isMainProcess = false;

    final void attachProvider(LauncherProvider provider) {
        // The main process is the one whose Application object is the provider's context.
        isMainProcess = this == provider.getContext();
        this.provider = provider;
    }

    public final LauncherProvider getLauncherProvider() {
        return provider;
    }

    /**
     * Either 4 or 6, chosen in onCreate from screen width and density.
     */
    public static float gridScale;

    /**
     * Built when the Application is constructed, so the same observer instance is registered in
     * onCreate and unregistered in onTerminate.
     */
    private final ContentObserver favoritesObserver = new FavoritesObserver(this, new Handler());

    /**
     * Stays 0 outside the main process, since onCreate returns before computing it there.
     */
    private static int iconSize = 0;


    boolean needsReload = false;

    public final void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * Both helpers touch TabletHelper only on tablets, matching onCreate, where TabletHelper.init
     * runs only when isTablet is true.
     */
    public static void pauseTabletHelper() {
        if (isTablet) {
            TabletHelper.getInstance().pause();
        }
    }

    public static void resumeTabletHelper() {
        if (isTablet) {
            TabletHelper.getInstance().resume();
        }
    }

    public static int getIconSize() {
        return iconSize;
    }

}
