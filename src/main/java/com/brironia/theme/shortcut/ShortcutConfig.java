/*
 * Keeps a table of named shortcut slots, such as "dial" or "clock", each mapped to an app
 * component, in the "configs" preferences, together with a config version number. ShortcutConfig
 * is a single-value enum, so all callers share one prefs and editor pair. init must run before any
 * instance method, because those fields are null until it does. Each value is stored as
 * "package,class". getEntry parses that string back, and findShortcutId searches a list of
 * eighteen fixed keys to map a component back to its slot id. isClock and isCalendar use that
 * lookup to classify launcher items.
 */
package com.brironia.theme.shortcut;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ShortcutInfo;

import java.util.ArrayList;

public enum ShortcutConfig {

    INSTANCE;

    private final String PREFS_NAME = "configs";

    private final String SEPARATOR = ",";

    private final String KEY_VERSION = "version";

    /**
     * One editor is created in init and reused by every put; each put is committed at once.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * save the current config version.
     */
    public void saveVersion() {
        // needsUpgrade compares against this same constant 1.
        editor.putInt(KEY_VERSION, 1);
        editor.commit();
    }

    public boolean needsUpgrade() {
        // A missing key reads as -1, so a fresh install needs an upgrade until saveVersion stores
        // 1.
        return 1 != prefs.getInt(KEY_VERSION, -1);
    }

    public AppInfo2 getEntry(String key) {
        // "n/a" is the default for a missing key and is matched case-insensitively, so a stored
        // "N/A" also counts as absent.
        String entry = prefs.getString(key, "n/a");

        if (entry.equalsIgnoreCase("n/a")) {
            return null;
        } else {
            // Example: "com.a,com.a.Main" gives packageName "com.a" and className "com.a.Main"; a
            // value without a comma would have no index 1 and throw.
            String[] strArray = entry.split(SEPARATOR);
            AppInfo2 info = new AppInfo2();
            info.id = key;
            info.packageName = strArray[0];
            info.className = strArray[1];

            return info;
        }
    }

    public void putEntry(String key, String packageName, String className) {
        editor.putString(key, packageName + SEPARATOR + className);
        editor.commit();
    }

    /**
     * Filled lazily on the first findShortcutId call and never rebuilt, so putEntry calls made
     * after that do not change lookups.
     */
    private ArrayList<AppInfo2> shortcuts;

    public String findShortcutId(String packageName, String className) {
        if (packageName == null || className == null) {
            return null;
        }

        if (shortcuts == null) {
            // Capacity 18 matches the eighteen keys read below; keys with no stored entry are
            // skipped.
            shortcuts = new ArrayList<AppInfo2>(18);
            AppInfo2 item;

            item = getEntry("dial");
            if (item != null) shortcuts.add(item);
            item = getEntry("people");
            if (item != null) shortcuts.add(item);
            item = getEntry("mms");
            if (item != null) shortcuts.add(item);
            item = getEntry("browser");
            if (item != null) shortcuts.add(item);

            item = getEntry("camera");
            if (item != null) shortcuts.add(item);
            item = getEntry("gallery");
            if (item != null) shortcuts.add(item);
            item = getEntry("music");
            if (item != null) shortcuts.add(item);
            item = getEntry("setting");
            if (item != null) shortcuts.add(item);

            item = getEntry("calculator");
            if (item != null) shortcuts.add(item);
            item = getEntry("clock");
            if (item != null) shortcuts.add(item);
            item = getEntry("download");
            if (item != null) shortcuts.add(item);
            item = getEntry("calendar");
            if (item != null) shortcuts.add(item);

            item = getEntry("email");
            if (item != null) shortcuts.add(item);
            item = getEntry("search");
            if (item != null) shortcuts.add(item);
            item = getEntry("video");
            if (item != null) shortcuts.add(item);
            item = getEntry("beautify");
            if (item != null) shortcuts.add(item);

            item = getEntry("wallpaper");
            if (item != null) shortcuts.add(item);
            item = getEntry("allapp");
            if (item != null) shortcuts.add(item);
        }

        // The first match in key order wins, so if "dial" and "people" both hold the same
        // component, "dial" is returned.
        for (int i = 0; i < shortcuts.size(); ++i) {
            AppInfo2 info = shortcuts.get(i);
            if (packageName.equalsIgnoreCase(info.packageName) && className.equalsIgnoreCase(info.className)) {
                return info.id;
            }
        }

        return null;
    }

    public static boolean isClock(Object obj) {
        if (obj instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) obj;
            // A ShortcutInfo whose keyCode is "clock" matches without any preference lookup;
            // otherwise its intent's component is looked up.
            if ("clock".equals(info.keyCode)) {
                return true;
            } else {
                if (info.intent != null && info.intent.getComponent() != null) {
                    if ("clock".equals(ShortcutConfig.INSTANCE.findShortcutId(info.intent.getComponent().getPackageName(),
                            info.intent.getComponent().getClassName()))) {
                        return true;
                    }
                }
            }
        }
        // AppInfo has no keyCode check here; only its component is matched, and any other type,
        // including null, gives false.
        if (obj instanceof AppInfo) {
            AppInfo info = (AppInfo) obj;
            if (info.intent != null && info.intent.getComponent() != null) {
                if ("clock".equals(ShortcutConfig.INSTANCE.findShortcutId(info.intent.getComponent().getPackageName(),
                        info.intent.getComponent().getClassName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCalendar(Object obj) {
        if (obj instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) obj;
            // Same order as isClock: keyCode first, then the component lookup, but with the id
            // "calendar".
            if ("calendar".equals(info.keyCode)) {
                return true;
            } else {
                if (info.intent != null && info.intent.getComponent() != null) {
                    if ("calendar".equals(ShortcutConfig.INSTANCE.findShortcutId(info.intent.getComponent().getPackageName(),
                            info.intent.getComponent().getClassName()))) {
                        return true;
                    }
                }
            }
        }
        // Matches an AppInfo only when its component maps to the "calendar" slot.
        if (obj instanceof AppInfo) {
            AppInfo info = (AppInfo) obj;
            if (info.intent != null && info.intent.getComponent() != null) {
                if ("calendar".equals(ShortcutConfig.INSTANCE.findShortcutId(info.intent.getComponent().getPackageName(),
                        info.intent.getComponent().getClassName()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
