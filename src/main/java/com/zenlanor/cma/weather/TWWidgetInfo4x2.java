/*
 * Describes a launcher item that spans 4 cells wide and 2 tall and uses a fixed layout resource.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.LauncherItemInfo;

public class TWWidgetInfo4x2 extends LauncherItemInfo {
	@Override
	public final int getLayoutResId() {
		return 2130903179;
	}

	@Override
	public final int getSpanX() {
		return spanX;
	}

	@Override
	public final int getSpanY() {
		return spanY;
	}

	public TWWidgetInfo4x2() {
		spanX = 4;
		spanY = 2;
	}
}
