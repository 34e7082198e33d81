/*
 * Moves keyboard focus away from a hotseat icon. On each non-release event for a key that
 * FocusLogic.shouldConsume accepts, it builds a sparse matrix of either the hotseat alone or the
 * current workspace page joined with the hotseat. It then asks FocusLogic.handleKeyEvent for a
 * target and either focuses a child by index or, for negative page codes, snaps the workspace to a
 * neighbouring page and focuses there. The listener keeps no state; every result comes from the
 * view tree at the moment of the event.
 */
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.util.FocusLogic;
import com.ioslauncher.prime.R;

final class HotseatIconKeyEventListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The same flag is returned for every action, so the release of a consumed key is
        // swallowed too, even though only non-release events move focus.
        boolean consume = FocusLogic.shouldConsume(keyCode);
        if (event.getAction() != KeyEvent.ACTION_UP && consume) {
            DeviceProfile grid = Launcher.getLauncher(view.getContext()).getDeviceProfile();
            Workspace workspace = (Workspace)view.getRootView().findViewById(R.id.a4);
            ShortcutAndWidgetContainer container = (ShortcutAndWidgetContainer)view.getParent();
            CellLayout cellLayout = (CellLayout)container.getParent();
            view.getTag();
            // Page moves in the switch below add or subtract one from this index.
            int currentPage = workspace.getNextPage();
            int pageCount = workspace.getChildCount();
            // This is the icon's index among the hotseat container's children, and it is the start
            // position handed to handleKeyEvent.
            int cellXY = container.indexOfChild(view);
            cellLayout.getShortcutsAndWidgets().getChildAt(cellXY).getLayoutParams();
            CellLayout currentLayout = (CellLayout)workspace.getChildAt(currentPage);
            // With no page at that index no matrix can be built, so the key is still reported as
            // consumed but focus stays where it is.
            if (currentLayout == null) {
                return consume;
            }
            ViewGroup workspaceLayout = currentLayout.getShortcutsAndWidgets();
            ViewGroup childrenLayout = null;
            int[][] matrix;
            // UP without the vertical bar layout and LEFT with it take the same combined path.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !grid.isVerticalBarLayout()) {
                // Leaving the hotseat towards the workspace: both are searched as one matrix
                matrix = FocusLogic.createSparseMatrixWithHotseat(currentLayout, cellLayout, grid);
                // In the combined matrix the page's children come first, so the hotseat index is
                // shifted past them: with 12 workspace children, hotseat icon 2 starts at 14.
                cellXY += workspaceLayout.getChildCount();
                childrenLayout = workspaceLayout;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && grid.isVerticalBarLayout()) {
                matrix = FocusLogic.createSparseMatrixWithHotseat(currentLayout, cellLayout, grid);
                cellXY += workspaceLayout.getChildCount();
                childrenLayout = workspaceLayout;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && grid.isVerticalBarLayout()) {
                // Here matrix and childrenLayout are both null, so only a page code from
                // handleKeyEvent can have any effect.
                matrix = null;
                // DPAD_RIGHT in the side bar becomes PAGE_DOWN; the sound effect then gets PAGE_DOWN
                // too.
                keyCode = KeyEvent.KEYCODE_PAGE_DOWN;
            } else {
                // Any other key stays inside the hotseat, so results index into the hotseat
                // container.
                matrix = FocusLogic.createSparseMatrix(cellLayout);
                childrenLayout = container;
            }
            // A result of 0 or more is treated as a child index; negative results are page codes
            // handled by the switch.
            int position = FocusLogic.handleKeyEvent(keyCode, matrix, cellXY, currentPage, pageCount,
                    Utilities.isRtl(view.getResources()));
            View nextFocusView = null;
            switch(position) {
                // Next page: the workspace snaps there. Focus goes to the page itself only when
                // its first child is marked fullscreen; otherwise no child is focused, because
                // position stays negative.
                case -10:
                case -9:
                    workspace.snapToPage(currentPage + 1);
                    if (((CellLayout.LayoutParams)((CellLayout)workspace.getPageAt(currentPage + 1)).getShortcutsAndWidgets().getChildAt(0).getLayoutParams()).isFullscreen)
                        workspace.getPageAt(currentPage + 1).requestFocus();
                    break;
                // Next page, first child: the workspace moves one page forward and its first child
                // gets focus below.
                case -8:
                    childrenLayout = FocusHelper.getCellLayoutChildrenForIndex(workspace, currentPage + 1);
                    nextFocusView = childrenLayout.getChildAt(0);
                    workspace.snapToPage(++currentPage);
                    break;
                // Same as -10 and -9, but toward the previous page.
                case -5:
                case -2:
                    workspace.snapToPage(currentPage - 1);
                    if (((CellLayout.LayoutParams)((CellLayout)workspace.getPageAt(currentPage - 1)).getShortcutsAndWidgets().getChildAt(0).getLayoutParams()).isFullscreen)
                        workspace.getPageAt(currentPage - 1).requestFocus();
                    break;
                // Previous page, last child.
                case -4:
                    childrenLayout = FocusHelper.getCellLayoutChildrenForIndex(workspace, currentPage - 1);
                    nextFocusView = childrenLayout.getChildAt(childrenLayout.getChildCount() - 1);
                    workspace.snapToPage(--currentPage);
                    break;
                // Previous page, first child.
                case -3:
                    childrenLayout = FocusHelper.getCellLayoutChildrenForIndex(workspace, currentPage - 1);
                    nextFocusView = childrenLayout.getChildAt(0);
                    workspace.snapToPage(--currentPage);
                    break;
                default:
                    break;
            }
            // Results past the workspace children are reduced by their count before lookup, e.g.
            // 14 with 12 children becomes 2.
            if (childrenLayout == workspaceLayout && position >= workspaceLayout.getChildCount())
                position -= workspaceLayout.getChildCount();
            // In the page-down branch childrenLayout stays null unless a page case set it, and
            // then nothing is focused here.
            if (childrenLayout != null) {
                if (nextFocusView == null && position >= 0)
                    nextFocusView = childrenLayout.getChildAt(position);
                if (nextFocusView != null) {
                    nextFocusView.requestFocus();
                    // The sound plays only when focus actually moved to a view.
                    FocusHelper.playSoundEffect(keyCode, view);
                }
            }
        }
        return consume;
    }
}
