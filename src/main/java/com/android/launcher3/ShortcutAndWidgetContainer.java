/*
 * Measures and places the icons of one CellLayout on an even grid of countX by countY cells, with
 * full-screen children covering the whole area.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the icons of a CellLayout out in its cells.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private final CellLayout cellLayout;

    ShortcutAndWidgetContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean full = ((CellLayout.LayoutParams) child.getLayoutParams()).isFullscreen;
            // Cell size is integer division of the given size: width 1000 with countX 3 gives
            // 333-pixel cells, and the leftover pixel at the right is left unused.
            child.measure(MeasureSpec.makeMeasureSpec(full ? width : width / cellLayout.countX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(full ? height : height / cellLayout.countY, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / cellLayout.countX;
        int cellHeight = (b - t) / cellLayout.countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.isFullscreen) {
                child.layout(0, 0, r - l, b - t);
            } else {
                // Each child fills exactly one cell counted from the top left; with 333-pixel
                // cells, cellX 2 starts at x 666.
                int x = lp.cellX * cellWidth;
                int y = lp.cellY * cellHeight;
                child.layout(x, y, x + cellWidth, y + cellHeight);
            }
        }
    }
}
