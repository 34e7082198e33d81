/*
 * Describes the all apps home item as a one by one cell whose view is inflated from the
 * home_all_apps_widget layout.
 */
package com.zenlanor.cma.allappwidget;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.ioslauncher.prime.R;

public class AllAppWidgetInfo extends LauncherItemInfo {

	public AllAppWidgetInfo() {
		super();
		spanX = 1;
		spanY = 1;
	}

	@Override
	public final int getSpanX() {
		return spanX;
	}

	@Override
	public final int getSpanY() {
		return spanY;
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.home_all_apps_widget;
	}
}
