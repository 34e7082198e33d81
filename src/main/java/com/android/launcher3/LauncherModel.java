package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.Base64;

import com.android.launcher3.allapps.AppInfoComparator;
import com.android.launcher3.util.ItemInfoMatcher;
import com.brironia.IconRenderer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The launchable apps of the device, loaded from the package manager, and the extra shortcuts
 * placed on the home screen.
 */
public class LauncherModel {
    /** All launchable apps, hidden ones included. */
    public static class AllAppsList {
        public final ArrayList<AppInfo> data = new ArrayList<>();
    }

    private final Context context;
    private final IconCache iconCache;
    private AllAppsList allApps;
    final ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    private static final String SHORTCUTS = "home_shortcuts";

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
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
            if (bitmap instanceof Bitmap) {
                icon = new BitmapDrawable(context.getResources(), (Bitmap) bitmap);
            } else if (resource instanceof Intent.ShortcutIconResource) {
                Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) resource;
                Resources res = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                icon = res.getDrawable(res.getIdentifier(iconResource.resourceName, null, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.iconBitmap = IconRenderer.createIcon(icon != null ? icon : context.getPackageManager().getDefaultActivityIcon(), context);
        return info;
    }

    public boolean shortcutExists(String name, Intent intent) {
        for (ShortcutInfo info : shortcuts) {
            if (name.equals(String.valueOf(info.title)) && intent.toUri(0).equals(info.intent.toUri(0))) {
                return true;
            }
        }
        return false;
    }

    /** Stores a placed shortcut; the stored ones come back when the model is made again. */
    public void addItemToDatabase(ShortcutInfo info) {
        shortcuts.add(info);
        saveShortcuts();
    }

    private void loadShortcuts() {
        try {
            JSONArray saved = new JSONArray(context.getSharedPreferences(SHORTCUTS, 0).getString("items", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                ShortcutInfo info = new ShortcutInfo();
                info.title = item.getString("title");
                info.intent = Intent.parseUri(item.getString("intent"), 0);
                byte[] icon = Base64.decode(item.getString("icon"), Base64.DEFAULT);
                info.iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                shortcuts.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveShortcuts() {
        JSONArray saved = new JSONArray();
        try {
            for (ShortcutInfo info : shortcuts) {
                ByteArrayOutputStream icon = new ByteArrayOutputStream();
                if (info.iconBitmap != null) {
                    info.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, icon);
                }
                saved.put(new JSONObject().put("title", String.valueOf(info.title)).put("intent", info.intent.toUri(0))
                        .put("icon", Base64.encodeToString(icon.toByteArray(), Base64.NO_WRAP)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.getSharedPreferences(SHORTCUTS, 0).edit().putString("items", saved.toString()).apply();
    }

    public AllAppsList getAllAppsList() {
        return allApps;
    }

    /** Reads the launchable activities again, sorted by title. */
    AllAppsList loadAllApps() {
        AllAppsList list = new AllAppsList();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo ri : infos) {
            ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            AppInfo app = new AppInfo(cn, ri.loadLabel(context.getPackageManager()));
            iconCache.getTitleAndIcon(app, false);
            list.data.add(app);
        }
        Collections.sort(list.data, new AppInfoComparator(context));
        allApps = list;
        return list;
    }

    /** Removes the matching shortcuts from the stored home-screen items. */
    public class ModelWriter {
        public void deleteItemsFromDatabase(ItemInfoMatcher matcher) {
            for (Iterator<ShortcutInfo> it = shortcuts.iterator(); it.hasNext(); ) {
                if (matcher.matches(it.next())) {
                    it.remove();
                }
            }
            saveShortcuts();
        }
    }
}
