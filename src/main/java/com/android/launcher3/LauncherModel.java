/*
 * Holds the device's launchable apps and the shortcuts placed on the home screen, and keeps those
 * shortcuts in shared preferences as one JSON array. The constructor reads the stored shortcuts
 * back, while addItemToDatabase and ModelWriter change the in-memory list and then write the whole
 * array again. loadAllApps queries the package manager for launcher activities, fills titles and
 * icons through the icon cache, sorts them and keeps the result for getAllAppsList. The same
 * preferences file also holds the set of packages kept off the home pages, and loadShortcutRoles
 * fills the shared ShortcutConfig role table from intent queries.
 */
package com.android.launcher3;

import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import com.android.launcher3.allapps.AppInfoComparator;
import com.android.launcher3.util.ItemInfoMatcher;
import com.brironia.IconRenderer;
import com.brironia.activity.AllAppsActivity;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.activity.WallpaperEntrance;
import com.brironia.theme.shortcut.ShortcutConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The launchable apps of the device, loaded from the package manager, and the extra shortcuts
 * placed on the home screen.
 */
public class LauncherModel {
    /** All launchable apps, hidden ones included. */
    public static class AllAppsList {
        /**
         * Filled in package-manager order by loadAllApps and then sorted with AppInfoComparator.
         */
        public final ArrayList<AppInfo> data = new ArrayList<>();
    }

    private final Context context;
    private final IconCache iconCache;
    /**
     * Null until loadAllApps has run at least once.
     */
    private AllAppsList allApps;
    /**
     * Package-private so Workspace can test membership and resave; its order is the order written
     * to and read from the JSON array.
     */
    final ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    /**
     * One preferences file holds both the JSON shortcut list, under the key items, and the
     * off-home package set.
     */
    private static final String SHORTCUTS = "home_shortcuts";
    /**
     * Key of the string set of package names kept off the home pages.
     */
    private static final String OFF_HOME = "off_home";

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
        // Loading here fills the list before any caller can read shortcuts.
        loadShortcuts();
    }

    /** Builds the item of an INSTALL_SHORTCUT request from its name, intent and icon (bitmap or resource). */
    public ShortcutInfo createShortcutFromIntent(Context context, Intent data) {
        ShortcutInfo info = new ShortcutInfo();
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Drawable icon = null;
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable resource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        try {
            // A bitmap extra wins over an icon resource; the resource is only read when no bitmap
            // was sent.
            if (bitmap instanceof Bitmap) {
                icon = new BitmapDrawable(context.getResources(), (Bitmap) bitmap);
            } else if (resource instanceof Intent.ShortcutIconResource) {
                Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) resource;
                // resourceName is a fully qualified name, so getIdentifier gets null type and
                // package; a missing package or an unknown name throws and is caught below.
                Resources res = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                icon = res.getDrawable(res.getIdentifier(iconResource.resourceName, null, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When neither extra gave a drawable, or loading failed, the package manager's default
        // activity icon is rendered instead.
        info.iconBitmap = IconRenderer.createIcon(icon != null ? icon : context.getPackageManager().getDefaultActivityIcon(), context);
        return info;
    }

    public boolean shortcutExists(String name, Intent intent) {
        for (ShortcutInfo info : shortcuts) {
            // Two shortcuts match when their titles are equal as strings and their intents give
            // the same URI; a null title compares as the text "null" through String.valueOf.
            if (name.equals(String.valueOf(info.title)) && intent.toUri(0).equals(info.intent.toUri(0))) {
                return true;
            }
        }
        return false;
    }

    /** Stores a placed shortcut; the stored ones come back when the model is made again. */
    public void addItemToDatabase(ShortcutInfo info) {
        // Every add rewrites the full list, so the stored order follows the order of adds.
        shortcuts.add(info);
        saveShortcuts();
    }

    private void loadShortcuts() {
        try {
            // A missing key gives an empty array, so a first run loads nothing.
            JSONArray saved = new JSONArray(context.getSharedPreferences(SHORTCUTS, Context.MODE_PRIVATE).getString("items", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                ShortcutInfo info = new ShortcutInfo();
                info.title = item.getString("title");
                // Intents are stored as the toUri(0) strings written by saveShortcuts and parsed
                // back with the same flags.
                info.intent = Intent.parseUri(item.getString("intent"), 0);
                info.keyCode = item.optString("keyCode", null);
                // A missing screen becomes -1, which bindItems treats as not yet placed and sends
                // to the first free cell.
                info.screenId = item.optInt("screen", -1);
                info.cellX = item.optInt("cellX");
                info.cellY = item.optInt("cellY");
                // The icon is stored as Base64 of the PNG bytes written by saveShortcuts.
                byte[] icon = Base64.decode(item.getString("icon"), Base64.DEFAULT);
                info.iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                shortcuts.add(info);
            }
        } catch (Exception e) {
            // A malformed item ends loading at that point; the items read before it stay in the
            // list.
            e.printStackTrace();
        }
    }

    void saveShortcuts() {
        JSONArray saved = new JSONArray();
        try {
            for (ShortcutInfo info : shortcuts) {
                ByteArrayOutputStream icon = new ByteArrayOutputStream();
                if (info.iconBitmap != null) {
                    // PNG is lossless, so the encoder ignores the quality value 100.
                    info.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, icon);
                }
                // A null keyCode makes put drop the key, so loadShortcuts reads it back as null
                // through optString.
                saved.put(new JSONObject().put("title", String.valueOf(info.title)).put("intent", info.intent.toUri(0))
                        .put("icon", Base64.encodeToString(icon.toByteArray(), Base64.NO_WRAP)).put("keyCode", info.keyCode)
                        .put("screen", info.screenId).put("cellX", info.cellX).put("cellY", info.cellY));
            }
        } catch (Exception e) {
            // An exception skips the remaining shortcuts, and the array built up to that point is
            // still written below.
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once and writes the file in the background.
        context.getSharedPreferences(SHORTCUTS, Context.MODE_PRIVATE).edit().putString("items", saved.toString()).apply();
    }

    /** An app installed while new apps stay off the home screen: it is kept off the pages for good. */
    void keepOffHome(String packageName) {
        SharedPreferences prefs = context.getSharedPreferences(SHORTCUTS, Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so it is copied before the
        // package is added.
        Set<String> packages = new HashSet<>(prefs.getStringSet(OFF_HOME, new HashSet<String>()));
        packages.add(packageName);
        prefs.edit().putStringSet(OFF_HOME, packages).apply();
    }

    boolean isOffHome(ComponentName component) {
        // Only the package is compared, so every activity of a kept-off package counts as off
        // home.
        return context.getSharedPreferences(SHORTCUTS, Context.MODE_PRIVATE).getStringSet(OFF_HOME, new HashSet<String>())
                .contains(component.getPackageName());
    }

    /**
     * Fills the shortcut role table: each role points at the activity that answers it on this
     * device, and the app's own three entries at themselves. A role that nothing answers stays out.
     */
    void loadShortcutRoles() {
        // Roles and intents are parallel arrays: the role at index i is resolved with the intent
        // at the same index, so both must keep the same length and order.
        String[] roles = {"dial", "people", "mms", "browser", "camera", "gallery", "music", "setting", "calculator",
                "clock", "download", "calendar", "email", "search", "video", "beautify", "wallpaper", "allapp"};
        Intent[] intents = {new Intent(Intent.ACTION_DIAL), appCategory(Intent.CATEGORY_APP_CONTACTS),
                appCategory(Intent.CATEGORY_APP_MESSAGING), appCategory(Intent.CATEGORY_APP_BROWSER),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), appCategory(Intent.CATEGORY_APP_GALLERY),
                appCategory(Intent.CATEGORY_APP_MUSIC), new Intent(Settings.ACTION_SETTINGS),
                appCategory(Intent.CATEGORY_APP_CALCULATOR), new Intent(AlarmClock.ACTION_SHOW_ALARMS),
                new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS), appCategory(Intent.CATEGORY_APP_CALENDAR),
                appCategory(Intent.CATEGORY_APP_EMAIL), new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH),
                new Intent(Intent.ACTION_VIEW).setType("video/*"), new Intent(context, BeautyCenterEntrance.class),
                new Intent(context, WallpaperEntrance.class), new Intent(context, AllAppsActivity.class)};
        for (int i = 0; i < roles.length; i++) {
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intents[i], 0);
            // Only the first match is used; with two browsers installed, browser points at the one
            // the package manager lists first.
            if (!found.isEmpty()) {
                ShortcutConfig.INSTANCE.putEntry(roles[i], found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            }
        }
    }

    private static Intent appCategory(String category) {
        // ACTION_MAIN plus an app category is the form used to find the app of a kind, such as
        // contacts or email.
        return new Intent(Intent.ACTION_MAIN).addCategory(category);
    }

    public AllAppsList getAllAppsList() {
        return allApps;
    }

    /** Reads the launchable activities again, sorted by title. */
    AllAppsList loadAllApps() {
        AllAppsList list = new AllAppsList();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches every activity shown in a launcher, so one
        // package can add several entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo ri : infos) {
            ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            AppInfo app = new AppInfo(cn, ri.loadLabel(context.getPackageManager()));
            iconCache.getTitleAndIcon(app, false);
            list.data.add(app);
        }
        // Sorting happens before the list is stored in allApps, so getAllAppsList only returns a
        // sorted list.
        Collections.sort(list.data, new AppInfoComparator(context));
        allApps = list;
        return list;
    }

    /** Removes the matching shortcuts from the stored home-screen items. */
    public class ModelWriter {
        public void deleteItemsFromDatabase(ItemInfoMatcher matcher) {
            // Removing through the iterator keeps the loop valid while entries go; the list is
            // saved even when nothing matched.
            for (Iterator<ShortcutInfo> it = shortcuts.iterator(); it.hasNext(); ) {
                if (matcher.matches(it.next())) {
                    it.remove();
                }
            }
            saveShortcuts();
        }
    }
}
