/*
 * Holds the home-screen pages as children laid side by side at full width and shows one by
 * scrolling to currentPage times the width. A touch that moves past the slop becomes a horizontal
 * drag; on release snapToPage picks the page, updates the wallpaper offset and tells the
 * custom-content callbacks when page 0 comes into or out of view. bindItems rebuilds the pages
 * from the apps and shortcuts, using addItemToFreeCell for anything without a cell. A custom
 * content page, when added, sits at index 0 and shifts every other page's index by one.
 */
package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.launcher3.util.ItemInfoMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the home screen, side by side; one shows at a time and a horizontal swipe turns
 * to the next. The left page, when there is one, is page 0.
 */
public class Workspace extends ViewGroup {
    /** The wallpaper scrolls with the pages. */
    public boolean wallpaperScroll = true;
    /**
     * Index of the page shown, counting the custom content page as 0 when there is one.
     */
    private int currentPage;
    /**
     * Non-null exactly while a custom content page is attached; set and cleared together with
     * customContentCallbacks.
     */
    private CellLayout customContentPage;
    private Launcher.CustomContentCallbacks customContentCallbacks;
    /**
     * X of the last ACTION_DOWN, the origin of both the slop test and the drag offset.
     */
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getNextPage() {
        return currentPage;
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public void snapToPage(int page) {
        // Clamps to the existing pages: with 3 pages, 5 gives 2 and -1 gives 0; with no pages the
        // inner min gives -1 and the max turns it into 0.
        int target = Math.max(0, Math.min(page, getChildCount() - 1));
        // Fires only when page 0's visibility changes: onShow on arriving at 0 from another page,
        // onHide on leaving 0; staying on 0 or moving between other pages calls neither.
        if (customContentCallbacks != null && (target == 0) != (currentPage == 0 && hasCustomContent())) {
            if (target == 0) {
                customContentCallbacks.onShow(false);
            } else {
                customContentCallbacks.onHide();
            }
        }
        currentPage = target;
        scrollTo(currentPage * getWidth(), 0);
        updateWallpaperOffset();
    }

    public void enableWallpaperScroll(boolean enable) {
        wallpaperScroll = enable;
        updateWallpaperOffset();
    }

    private void updateWallpaperOffset() {
        // The wallpaper manager needs the window token, so nothing is set before the view is
        // attached.
        if (getWindowToken() == null) {
            return;
        }
        // Maps the page onto 0 to 1 across all pages, so page 2 of 5 gives 2/4 = 0.5; with
        // wallpaper scrolling off or a single page the wallpaper stays at 0.5.
        float offset = wallpaperScroll && getChildCount() > 1 ? (float) currentPage / (getChildCount() - 1) : 0.5f;
        WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), offset, 0);
    }

    public boolean hasCustomContent() {
        return customContentPage != null;
    }

    public void addToCustomContentPage(View customContent, Launcher.CustomContentCallbacks callbacks, String description) {
        // Dropping any earlier custom page first keeps at most one at index 0.
        removeCustomContentPage();
        Launcher launcher = Launcher.getLauncher(getContext());
        InvariantDeviceProfile inv = launcher.getDeviceProfile().inv;
        customContentPage = new CellLayout(getContext(), inv.numColumns, inv.numRows);
        customContentPage.setContentDescription(description);
        customContentPage.addFullscreenView(customContent);
        customContentCallbacks = callbacks;
        addView(customContentPage, 0);
        // currentPage moves up with the shifted pages so the same page stays in view; when the new
        // page is the only child it stays 0.
        if (getChildCount() > 1) {
            currentPage++;
        }
        requestLayout();
    }

    public void removeCustomContentPage() {
        if (customContentPage != null) {
            removeView(customContentPage);
            customContentPage = null;
            customContentCallbacks = null;
            // The remaining pages shift down by one, so the index follows; being on the custom
            // page itself falls back to 0.
            currentPage = Math.max(0, currentPage - 1);
            requestLayout();
        }
    }

    /**
     * Lays the items out page by page: placed shortcuts keep their cells, the apps fill the free
     * cells in order from the top, and shortcuts not yet placed come after them.
     */
    void bindItems(List<? extends ItemInfo> apps, List<ShortcutInfo> shortcuts, Launcher launcher) {
        // Going backwards keeps the indices still to visit valid while views are removed; the
        // custom content page is kept.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != customContentPage) {
                removeViewAt(i);
            }
        }
        InvariantDeviceProfile inv = launcher.getDeviceProfile().inv;
        // Stored screen ids count from the first ordinary page, so first converts them to child
        // indices.
        int first = hasCustomContent() ? 1 : 0;
        ArrayList<ItemInfo> unplaced = new ArrayList<ItemInfo>(apps);
        for (ShortcutInfo shortcut : shortcuts) {
            // Adds empty pages until the shortcut's screen exists; screenId 2 with no custom page
            // needs three children.
            while (shortcut.screenId >= 0 && getChildCount() <= first + shortcut.screenId) {
                addView(new CellLayout(getContext(), inv.numColumns, inv.numRows));
            }
            // A shortcut with no screen, or whose cell addViewToCell refuses, joins the items to
            // be placed in free cells.
            if (shortcut.screenId < 0 || !((CellLayout) getChildAt(first + shortcut.screenId))
                    .addViewToCell(launcher.createShortcut(shortcut), shortcut.cellX, shortcut.cellY)) {
                unplaced.add(shortcut);
            }
        }
        // The apps are placed first in their given order, then the unplaced shortcuts.
        for (ItemInfo item : unplaced) {
            addItemToFreeCell(item, launcher);
        }
        // Keeps one ordinary page even when there is nothing to show.
        if (getChildCount() == first) {
            addView(new CellLayout(getContext(), inv.numColumns, inv.numRows));
        }
        // Rebinding returns to the first ordinary page, past the custom one.
        currentPage = first;
        requestLayout();
    }

    /**
     * Adds an item in the first free cell, on a new page when all are full. The item keeps that
     * page and cell; a stored shortcut is stored again with them.
     */
    public boolean addItemToFreeCell(ItemInfo item, Launcher launcher) {
        InvariantDeviceProfile inv = launcher.getDeviceProfile().inv;
        int first = hasCustomContent() ? 1 : 0;
        // The loop runs one past the last child, where getChildAt returns null and a new page is
        // made, so false comes back only when that new page also refuses the item.
        for (int p = first; p <= getChildCount(); p++) {
            CellLayout page = (CellLayout) getChildAt(p);
            if (page == null) {
                page = new CellLayout(getContext(), inv.numColumns, inv.numRows);
                addView(page);
            }
            for (int y = 0; y < inv.numRows; y++) {
                for (int x = 0; x < inv.numColumns; x++) {
                    // Cells are tried row by row, left to right; occupied ones are skipped before
                    // any shortcut view is made.
                    if (page.getChildAtCell(x, y) == null && page.addViewToCell(launcher.createShortcut(item), x, y)) {
                        // screenId is stored relative to the first ordinary page, the same
                        // numbering bindItems reads.
                        item.screenId = p - first;
                        item.cellX = x;
                        item.cellY = y;
                        // Only items held in the model's shortcut list are saved again; apps keep
                        // their new position in memory only.
                        if (launcher.getModel().shortcuts.contains(item)) {
                            launcher.getModel().saveShortcuts();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Takes the matching icons off the pages and the hotseat. */
    public void removeItemsByMatcher(ItemInfoMatcher matcher) {
        // Every page, the custom one included, plus the hotseat's layout, so one pass removes
        // matching icons everywhere.
        ArrayList<CellLayout> layouts = new ArrayList<>();
        for (int p = 0; p < getChildCount(); p++) {
            layouts.add((CellLayout) getChildAt(p));
        }
        layouts.add(Launcher.getLauncher(getContext()).mHotseat.getLayout());
        for (CellLayout layout : layouts) {
            ViewGroup container = layout.getShortcutsAndWidgets();
            // Going backwards means removing a view does not skip the next one.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                Object tag = container.getChildAt(i).getTag();
                // Views without an ItemInfo tag are left in place.
                if (tag instanceof ItemInfo && matcher.matches((ItemInfo) tag)) {
                    container.removeViewAt(i);
                }
            }
        }
    }

    void updateBadges(PopupDataProvider provider) {
        for (int p = 0; p < getChildCount(); p++) {
            // Each page is refreshed through the same helper the hotseat uses.
            Hotseat.updateBadges(((CellLayout) getChildAt(p)).getShortcutsAndWidgets(), provider);
        }
    }

    void setTextColor(int color) {
        for (int p = 0; p < getChildCount(); p++) {
            Hotseat.setTextColor(((CellLayout) getChildAt(p)).getShortcutsAndWidgets(), color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page gets the full size of the workspace.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i starts at i times the width, so with width 1080 page 2 starts at x 2160.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Scrolling again after layout keeps the current page in view when the width or page count
        // changes.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // On page 0 with custom content the drag starts only when its callbacks allow
            // scrolling; elsewhere any move past the slop starts it.
            dragging = customContentCallbacks == null || currentPage != 0 || customContentCallbacks.isScrollingAllowed();
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger from the current page's position: on page 1 with width 1000,
                // a finger 200 pixels left of downX scrolls to 1200.
                scrollTo((int) (currentPage * getWidth() + downX - ev.getX()), 0);
                if (customContentCallbacks != null && currentPage <= 1) {
                    // Reports 1 with the custom page fully shown at scrollX 0, falling to 0 at one
                    // full width; scrollX 250 of 1000 reports 0.75.
                    customContentCallbacks.onScrollProgressChanged(Math.max(0f, Math.min(1f, 1f - (float) getScrollX() / getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                // A swipe longer than a quarter of the width turns one page against the finger: dx
                // -300 on width 1000 moves to the next page, while dx 200 snaps back.
                snapToPage(Math.abs(dx) > getWidth() / 4f ? currentPage - (int) Math.signum(dx) : currentPage);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
