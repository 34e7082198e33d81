/*
 * Plain holder for one app's icon, component name, display title (empty by default) and launcher
 * AppInfo.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.android.launcher3.AppInfo;

public final class AppEntry {

	public Drawable icon;
	
	public ComponentName componentName;
	
	public String title = "";
	
	public AppInfo appInfo;
}
