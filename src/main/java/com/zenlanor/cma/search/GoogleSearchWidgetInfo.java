/*
 * Describes the search bar as a launcher item four cells wide and one tall that inflates
 * google_search_widget. The span getters return the fields set in the constructor, so later
 * changes to those fields show through.
 */
package com.zenlanor.cma.search;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.zenlanor.cma.clauncher.R;

public class GoogleSearchWidgetInfo extends LauncherItemInfo {
    public GoogleSearchWidgetInfo() {
        spanX = 4;
        spanY = 1;
    }

    @Override
    public final int getLayoutId() {
        
        return R.layout.google_search_widget;
    }

    @Override
    public final int getSpanX() {
        return spanX;
    }

    @Override
    public final int getSpanY() {
        return spanY;
    }
}
