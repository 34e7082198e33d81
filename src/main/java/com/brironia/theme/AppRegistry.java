/*
 * Holds two hard-coded lookup tables for the theme code. Both live on the single enum instance and
 * are built lazily, then kept for the life of the process. populateActivities fills a map from
 * short keys such as "dial" to component-style resource names, and lookupActivity reads from that
 * map. getAppInfos builds, on its first call, a map of AppInfo2 records keyed by package name,
 * each holding a resource name, a package and a main activity class. componentName produces the
 * underscore format that most values in the activity table follow.
 */
package com.brironia.theme;

import com.brironia.theme.shortcut.AppInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * AppRegistry has hard-coded tables of theme resource names and well-known apps.
 *
 * Enum singleton; the tables are filled on first use.
 */
public enum AppRegistry {
    /**
     * The only constant: enum construction gives one instance per class loader, so every caller
     * shares the maps below.
     */
    INSTANCE;

    /**
     * Created empty with the instance and filled only by populateActivities, whose emptiness check
     * depends on this field never being null.
     */
    private HashMap<String, String> activityMap = new HashMap<String, String>();
    /**
     * Null until the first getAppInfos call; the null value is what marks the table as not yet
     * built.
     */
    private HashMap<String, AppInfo2> appInfos;

    public void populateActivities() {
        // Any existing entry means the table was already filled, so repeat calls return at once
        // instead of putting the same pairs again.
        if (!activityMap.isEmpty())
            return;

        // Most values follow componentName's format: componentName("com.android.contacts",
        // "com.android.contacts.activities.DialtactsActivity") lowercases both parts, turns dots
        // into underscores and yields exactly this "dial" value.
        activityMap.put("dial", "com_android_contacts_com_android_contacts_activities_dialtactsactivity");
        activityMap.put("people", "com_android_contacts_com_android_contacts_activities_peopleactivity");
        activityMap.put("mms", "com_android_mms_com_android_mms_ui_conversationlist");
        activityMap.put("browser", "com_android_browser_com_android_browser_browseractivity");
        activityMap.put("camera", "com_android_camera_com_android_camera_camera");
        activityMap.put("gallery", "com_android_gallery3d_com_android_gallery3d_app_gallery");
        activityMap.put("music", "com_android_music_com_android_music_musicbrowseractivity");
        activityMap.put("setting", "com_android_settings_com_android_settings_settings");
        activityMap.put("calculator", "com_android_calculator2_com_android_calculator2_calculator");
        activityMap.put("clock", "com_android_deskclock_com_android_deskclock_deskclock");
        activityMap.put("download", "com_android_providers_downloads_ui_com_android_providers_downloads_ui_downloadlist");
        activityMap.put("calendar", "com_android_calendar_com_android_calendar_allinoneactivity");
        activityMap.put("email", "com_android_email_com_android_email_activity_welcome");
        activityMap.put("search", "com_android_quicksearchbox_com_android_quicksearchbox_searchactivity");
        // Values need not be unique per package: this key reuses the music package prefix that the
        // "music" entry also uses.
        activityMap.put("video", "com_android_music_com_android_music_videobrowseractivity");
        activityMap.put("beautify", "com_zenlanor_cma_clauncher_com_zenlanor_cma_beauty_center_beautycenterentrance");
        // This value is not in componentName form: componentName always lowercases its output, so
        // it can never produce "Wallpaper".
        activityMap.put("wallpaper", "Wallpaper");
    }

    /**
     * The name a component goes by in this table and in theme packages: package and activity
     * lowercased, dots and $ as underscores, e.g. "com.foo" and "com.foo.Main$Inner" give
     * "com_foo_com_foo_main_inner".
     */
    public static String componentName(String packageName, String activityName) {
        // Only the activity part has $ replaced, so a $ in packageName passes through unchanged; a
        // null argument throws NullPointerException from toLowerCase.
        return packageName.toLowerCase().replace(".", "_") + "_" + activityName.toLowerCase().replace(".", "_").replace("$", "_");
    }

    public String lookupActivity(String resourceName) {
        // Returns null for unknown keys, and for every key until populateActivities has run; keys
        // are case-sensitive, so "Dial" misses.
        return activityMap.get(resourceName);
    }

    public Map<String, AppInfo2> getAppInfos() {
        // Once the map is built, every call returns the same map object, so entries a caller adds
        // or removes persist for later callers.
        if (appInfos != null)
            return appInfos;

        // Twenty records follow, one block each. Every block fills a fresh AppInfo2 and stores it
        // under its packageName, so a block that repeated an existing package would replace the
        // earlier record.
        appInfos = new HashMap<String, AppInfo2>(20);
        // youtube
        {
            // The braces only scope the local appInfo so that each block can reuse the name; the
            // blocks share no other state.
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Youtube";
            appInfo.packageName = "com.google.android.youtube";
            appInfo.mainActivity = "com.google.android.youtube.app.honeycomb.Shell$HomeActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // facebook
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Facebook";
            appInfo.packageName = "com.facebook.katana";
            appInfo.mainActivity = "com.facebook.katana.LoginActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // whatsapp
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Whatsapp";
            appInfo.packageName = "com.whatsapp";
            appInfo.mainActivity = "com.whatsapp.Main";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // messenger
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Messenger";
            appInfo.packageName = "com.facebook.orca";
            appInfo.mainActivity = "com.facebook.orca.auth.StartScreenActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // chrome
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Chrome";
            appInfo.packageName = "com.android.chrome";
            // Here mainActivity lies under a different package than packageName; the record stores
            // both strings exactly as given.
            appInfo.mainActivity = "com.google.android.apps.chrome.Main";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // instagram
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Instagram";
            appInfo.packageName = "com.instagram.android";
            appInfo.mainActivity = "com.instagram.android.activity.MainTabActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // gmail
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Gmail";
            appInfo.packageName = "com.google.android.gm";
            appInfo.mainActivity = "com.google.android.gm.ConversationListActivityGmail";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // line
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Line";
            appInfo.packageName = "jp.naver.line.android";
            appInfo.mainActivity = "jp.naver.line.android.activity.SplashActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // google
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Google";
            appInfo.packageName = "com.google.android.googlequicksearchbox";
            appInfo.mainActivity = "com.google.android.googlequicksearchbox.SearchActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // google maps
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Google Maps";
            appInfo.packageName = "com.google.android.apps.maps";
            appInfo.mainActivity = "com.google.android.maps.MapsActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Google Photos
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Google Photos";
            appInfo.packageName = "com.google.android.apps.photos";
            appInfo.mainActivity = "com.google.android.apps.photos.home.HomeActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Google Play
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Google Play";
            appInfo.packageName = "com.android.vending";
            appInfo.mainActivity = "com.android.vending.AssetBrowserActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Google Play Music
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Google Play Music";
            appInfo.packageName = "com.google.android.music";
            appInfo.mainActivity = "com.android.music.activitymanagement.TopLevelActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Google Play Games
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Google Play Games";
            appInfo.packageName = "com.google.android.play.games";
            appInfo.mainActivity = "com.google.android.gms.games.ui.destination.main.MainActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // BBM
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "BBM";
            appInfo.packageName = "com.bbm";
            appInfo.mainActivity = "com.bbm.ui.activities.StartupActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Viber
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Viber";
            appInfo.packageName = "com.viber.voip";
            appInfo.mainActivity = "com.viber.voip.WelcomeActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // VK
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "VK";
            appInfo.packageName = "com.vkontakte.android";
            appInfo.mainActivity = "com.vkontakte.android.MainActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Twitter
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Twitter";
            appInfo.packageName = "com.twitter.android";
            appInfo.mainActivity = "com.twitter.android.StartActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Snapchat
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Snapchat";
            appInfo.packageName = "com.snapchat.android";
            appInfo.mainActivity = "com.snapchat.android.LandingPageActivity";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Skype
        {
            AppInfo2 appInfo = new AppInfo2();
            appInfo.resourceName = "Skype";
            appInfo.packageName = "com.skype.raider";
            appInfo.mainActivity = "com.skype.raider.Main";
            appInfos.put(appInfo.packageName, appInfo);
        }

        // Reached only on the building call; every later call returns early at the null check.
        return appInfos;
    }
}
