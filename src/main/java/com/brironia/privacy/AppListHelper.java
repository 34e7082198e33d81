/*
 * Builds app lists from the launcher's all-apps data and from the stored list of hidden
 * components. loadApps wraps each AppInfo in an AppEntry, loads a full icon where needed, and
 * sorts the result. loadHiddenComponents parses the stored comma-separated component names.
 * filterHiddenApps combines the two and keeps only loaded apps whose component is stored.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.brironia.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppListHelper {

    /**
     * Returns null, not an empty list, when the launcher, its model or its all-apps list is
     * missing.
     */
    public static List<AppEntry> loadApps(Launcher launcher) {

        List<AppEntry> list = null;
        if (launcher != null && (launcher.getModel() != null && launcher.getModel().getAllAppsList() != null)) {
            list = new ArrayList<AppEntry>();
            int i = 0;
            ArrayList<AppInfo> localArrayList = Launcher.getLauncher().getModel().getAllAppsList().data;
            int j = localArrayList.size();
            AppInfo localAppInfo;
            AppEntry localItem;
            while (i < j) {
              // A failure on one app is printed and skipped, so the result can be shorter than the
              // all-apps list.
              try {

            	localAppInfo = localArrayList.get(i);
                localItem = new AppEntry();
                localItem.title = localAppInfo.title.toString();
                // Load the full icon when it is missing or only low-res
                if (localAppInfo.iconBitmap == null || localAppInfo.usingLowResIcon) {
                    LauncherAppState.getInstance(launcher).getIconCache().getTitleAndIcon(localAppInfo, false);
                }
                localItem.icon = new FastBitmapDrawable(localAppInfo.iconBitmap);
                localItem.componentName = localAppInfo.componentName;
                localItem.appInfo = localAppInfo;
                list.add(localItem);
              } catch (Exception e) {
            	  e.printStackTrace();
              }
              i++;
            }
          Collections.sort(list, new PrivacyAppComparator(launcher));
        }
        return list;
    }
	
	/**
	 * Returns null when the preference is empty, and drops pieces that fail to unflatten;
	 * "a/b,,bad" yields only the component a/b.
	 */
	public static List<ComponentName> loadHiddenComponents() {
		
		String encodings = AppPreferences.getInstance().getPrivacyAppList();
		
		List<ComponentName> components = null;
		if (!TextUtils.isEmpty(encodings)) {
			
			components = new ArrayList<ComponentName>();
			
			ComponentName componentName;
			String[] names = encodings.split(",");			
			for (String name : names) {
				componentName = ComponentName.unflattenFromString(name);
				if (componentName != null)
					components.add(componentName);
			}
		}
		return components;
	}

	/**
	 * Returns null when apps is null or empty or no components are stored. Otherwise the result
	 * keeps the input order, and the break adds each app at most once even if its component is
	 * stored twice.
	 */
	public static List<AppEntry> filterHiddenApps(List<AppEntry> apps) {
		
		List<AppEntry> filteredApps = null;
		if (apps != null && !apps.isEmpty()) {
			List<ComponentName> components = AppListHelper.loadHiddenComponents();
			if (components != null && !components.isEmpty()) {
				filteredApps = new ArrayList<AppEntry>();
				
				for (AppEntry app : apps) {
					
					for (ComponentName component : components) {
						if (component.equals(app.componentName)) {
							filteredApps.add(app);
							break;
						}
					}
				}
			}
		}
		return filteredApps;
	}	
}
