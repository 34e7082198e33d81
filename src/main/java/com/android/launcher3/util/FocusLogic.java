/*
 * Turns a page of icons into a grid of child indices and, for a focus key, answers the next icon
 * index or a negative code for a page change. createSparseMatrix or createSparseMatrixWithHotseat
 * build the grid from the layouts' children, and handleKeyEvent takes that grid and the focused
 * icon's index. Page keys and home/end never read the grid. Arrow keys search outward from the
 * focused cell and fall back to a neighbouring page only for left and right.
 */
package com.android.launcher3.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.CellLayout;
import com.android.launcher3.DeviceProfile;

/**
 * D-pad focus over a grid of icons. A matrix holds, for each cell [x][y], the index of the icon
 * there or -1. handleKeyEvent answers the index of the icon to focus, or one of the negative
 * codes below for a move to another page.
 */
public final class FocusLogic {
    /**
     * Every code is negative, so none can clash with a child index, which is 0 or more.
     */
    public static final int NOOP = -1;
    public static final int PREVIOUS_PAGE_RIGHT_COLUMN = -2;
    public static final int PREVIOUS_PAGE_FIRST_ITEM = -3;
    public static final int PREVIOUS_PAGE_LAST_ITEM = -4;
    public static final int PREVIOUS_PAGE_LEFT_COLUMN = -5;
    public static final int CURRENT_PAGE_FIRST_ITEM = -6;
    public static final int CURRENT_PAGE_LAST_ITEM = -7;
    public static final int NEXT_PAGE_FIRST_ITEM = -8;
    public static final int NEXT_PAGE_LEFT_COLUMN = -9;
    public static final int NEXT_PAGE_RIGHT_COLUMN = -10;

    /**
     * True for exactly the eight keys that handleKeyEvent gives a specific answer for.
     */
    public static boolean shouldConsume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Indices follow child order in the layout's shortcuts-and-widgets container, so they match
     * getChildAt on it.
     */
    public static int[][] createSparseMatrix(CellLayout layout) {
        int[][] matrix = emptyMatrix(layout.getCountX(), layout.getCountY());
        fill(matrix, layout.getShortcutsAndWidgets(), 0, 0, 0);
        return matrix;
    }

    /** The page's cells with the hotseat as one more row below (or column right of) them. */
    public static int[][] createSparseMatrixWithHotseat(CellLayout page, CellLayout hotseat, DeviceProfile dp) {
        // A vertical bar layout adds the hotseat as one more column at the right, and otherwise as
        // one more row at the bottom. For example, a 4x5 page with a horizontal hotseat gives a
        // 4x6 matrix whose row y=5 is the hotseat.
        boolean vertical = dp.isVerticalBarLayout();
        int countX = page.getCountX() + (vertical ? 1 : 0);
        int countY = page.getCountY() + (vertical ? 0 : 1);
        int[][] matrix = emptyMatrix(countX, countY);
        fill(matrix, page.getShortcutsAndWidgets(), 0, 0, 0);
        ViewGroup hotseatIcons = hotseat.getShortcutsAndWidgets();
        for (int i = 0; i < hotseatIcons.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hotseatIcons.getChildAt(i).getLayoutParams();
            // Hotseat icons continue the page's numbering: with 12 page children, hotseat child 0
            // gets index 12.
            int index = page.getShortcutsAndWidgets().getChildCount() + i;
            if (vertical) {
                // The hotseat's cellX is its position along the bar in both orientations. Math.min
                // clamps it onto the last cell, and a later icon there overwrites an earlier one.
                matrix[countX - 1][Math.min(lp.cellX, countY - 1)] = index;
            } else {
                matrix[Math.min(lp.cellX, countX - 1)][countY - 1] = index;
            }
        }
        return matrix;
    }

    private static int[][] emptyMatrix(int countX, int countY) {
        // Indexed [x][y], so the outer array holds the columns.
        int[][] matrix = new int[countX][countY];
        for (int[] column : matrix) {
            // -1 marks an empty cell, and the search treats any value of 0 or more as an icon.
            java.util.Arrays.fill(column, -1);
        }
        return matrix;
    }

    private static void fill(int[][] matrix, ViewGroup icons, int offsetX, int offsetY, int firstIndex) {
        for (int i = 0; i < icons.getChildCount(); i++) {
            View child = icons.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Fullscreen children and cells outside the matrix are skipped. A widget is written
            // only at its top-left cell, because spans are ignored.
            if (!lp.isFullscreen && lp.cellX + offsetX < matrix.length && lp.cellY + offsetY < matrix[0].length) {
                matrix[lp.cellX + offsetX][lp.cellY + offsetY] = firstIndex + i;
            }
        }
    }

    public static int handleKeyEvent(int keyCode, int[][] matrix, int index, int pageIndex, int pageCount, boolean isRtl) {
        boolean hasPrevious = pageIndex > 0;
        boolean hasNext = pageIndex < pageCount - 1;
        // Left and right are swapped before the search, so in RTL DPAD_LEFT moves toward a higher
        // x and can end at NEXT_PAGE_LEFT_COLUMN.
        if (isRtl && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            keyCode = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_UP:
                // Page keys depend only on the page position. On page 0, PAGE_UP gives
                // CURRENT_PAGE_FIRST_ITEM; on page 2 of 5, it gives PREVIOUS_PAGE_FIRST_ITEM.
                return hasPrevious ? PREVIOUS_PAGE_FIRST_ITEM : CURRENT_PAGE_FIRST_ITEM;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return hasNext ? NEXT_PAGE_FIRST_ITEM : CURRENT_PAGE_LAST_ITEM;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return CURRENT_PAGE_FIRST_ITEM;
            case KeyEvent.KEYCODE_MOVE_END:
                return CURRENT_PAGE_LAST_ITEM;
        }
        if (matrix == null) {
            return NOOP;
        }
        // Any other key leaves dx and dy at 0, and the search then returns the focused index
        // itself.
        int dx = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
        int dy = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : 0;
        int x = -1;
        int y = -1;
        // The x < 0 test stops the outer scan after the first match. An index not in the grid
        // gives NOOP.
        for (int i = 0; i < matrix.length && x < 0; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j] == index) {
                    x = i;
                    y = j;
                    break;
                }
            }
        }
        if (x < 0) {
            return NOOP;
        }
        // The nearest icon in the key's direction, searching the lines next to it as well.
        for (int step = 1; step < Math.max(matrix.length, matrix[0].length); step++) {
            // Step n looks at the line n cells away in the key's direction. Within that line, side
            // moves outward from the straight-ahead cell and tries -side before +side. From (1,1),
            // pressing right checks (2,1), then (2,0), (2,2), and so on; the first icon found
            // wins, so a nearer line beats a straighter path.
            int nx = x + dx * step;
            int ny = y + dy * step;
            // Leaving the grid ends the search.
            if (nx < 0 || ny < 0 || nx >= matrix.length || ny >= matrix[0].length) {
                break;
            }
            for (int side = 0; side < Math.max(matrix.length, matrix[0].length); side++) {
                for (int sign = -1; sign <= 1; sign += 2) {
                    int sx = nx + (dx == 0 ? side * sign : 0);
                    int sy = ny + (dy == 0 ? side * sign : 0);
                    if (sx >= 0 && sy >= 0 && sx < matrix.length && sy < matrix[0].length && matrix[sx][sy] >= 0) {
                        return matrix[sx][sy];
                    }
                }
            }
        }
        // Only horizontal moves spill onto another page. Up or down with nothing found gives NOOP.
        if (dx < 0 && hasPrevious) {
            return PREVIOUS_PAGE_RIGHT_COLUMN;
        }
        if (dx > 0 && hasNext) {
            return NEXT_PAGE_LEFT_COLUMN;
        }
        return NOOP;
    }
}
