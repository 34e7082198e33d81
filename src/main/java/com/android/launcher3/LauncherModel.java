package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.launcher3.allapps.AppInfoComparator;
import com.android.launcher3.util.ItemInfoMatcher;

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

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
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
        }
    }
}
