/*
 * One page of the grid has a single ShortcutAndWidgetContainer child, which is measured and laid
 * out to the page's size minus its padding. Icons go into that container with LayoutParams that
 * record their cell. addViewToCell allows at most one view per cell inside countX by countY, and
 * getChildAtCell finds that view by scanning the container. A fullscreen view matches every cell,
 * so once addFullscreenView has run, no cell accepts another view.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the grid: its icons stand in a ShortcutAndWidgetContainer of countX by countY
 * cells.
 */
public class CellLayout extends ViewGroup {
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        /** The view fills the whole page, as the left page does. */
        public boolean isFullscreen;

        public LayoutParams(int cellX, int cellY) {
            // The params are MATCH_PARENT; the cell is kept only in cellX and cellY.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }

    final int countX;
    final int countY;
    private final ShortcutAndWidgetContainer container;

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        this.countX = countX;
        this.countY = countY;
        container = new ShortcutAndWidgetContainer(context, this);
        addView(container);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return container;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    /** Places a view at a cell; false when the cell is taken or outside the grid. */
    public boolean addViewToCell(View child, int cellX, int cellY) {
        // With countX 4 and countY 6, cell (4,0) is rejected, and (3,5) is accepted only if it is
        // free.
        if (cellX < 0 || cellY < 0 || cellX >= countX || cellY >= countY || getChildAtCell(cellX, cellY) != null) {
            return false;
        }
        container.addView(child, new LayoutParams(cellX, cellY));
        return true;
    }

    public View getChildAtCell(int cellX, int cellY) {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child of the container must carry CellLayout.LayoutParams, or this cast
            // throws.
            LayoutParams lp = (LayoutParams) container.getChildAt(i).getLayoutParams();
            // A fullscreen child matches any cell, so its own cellX and cellY are never compared.
            if (lp.isFullscreen || (lp.cellX == cellX && lp.cellY == cellY)) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    /** Fills the page with one view. */
    public void addFullscreenView(View child) {
        // Cell 0,0 is only a placeholder here; isFullscreen decides the lookups.
        LayoutParams lp = new LayoutParams(0, 0);
        lp.isFullscreen = true;
        // Added without the occupancy check, so it can join views already placed on the page.
        container.addView(child, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 1080 with 24px padding on each side gives the container exactly
        // 1032.
        container.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout uses the page's own coordinates; r - l is its width.
        container.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }
}
