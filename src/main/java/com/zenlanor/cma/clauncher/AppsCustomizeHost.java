/*
 * Frame hosting the all-apps panel. After inflation it wires the paged app grid, the screen-number
 * view, the bottom tool menu and the search and more buttons, and it reacts to PanelTransition
 * show and hide calls. isShowingApps is set by onPanelShow and cleared by onPanelHide, and
 * markPendingHide and isAnimating read it. onInterceptTouchEvent asks the Launcher to show the
 * apps panel when two fingers spread apart by more than 100 px. The more button builds one
 * PopupWindow on first use and reuses it afterwards.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.animation.core.AnimationHolder;
import com.animation.view.ViewAnimUtils;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.allapp.menu.AllAppMenuView;
import com.zenlanor.cma.allapp.menu.AppsPanel;
import com.zenlanor.cma.clauncher.compat.CheckItemPosition;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.loader.DragInfo;
import com.zenlanor.cma.loader.IconLoadCallback;
import com.zenlanor.cma.loader.LayoutListener;
import com.zenlanor.cma.state.PanelState;
import com.zenlanor.cma.util.DisplayUtils;
import com.zenlanor.elegant.util.StatusBarUtil;

public class AppsCustomizeHost extends FrameLayout implements View.OnClickListener, AppsPanel, PanelTransition,
        LayoutListener {

    /**
     * True from onPanelShow until onPanelHide.
     */
    private boolean isShowingApps;

    Launcher launcher;

    /**
     * Set only while the panel is showing; the next onPanelShow clears it.
     */
    private boolean pendingHide;
    private AnimationHolder animationHolder;

    public ScreenNumView screenNumView;
    public View indicatorView;
    public View pageBarView;
    AppsCustomizePagedView pagedView;
    AllAppBottomMenu bottomMenu;
    private View contentView;
    private Button moreButton;
    private View searchButton;
    /**
     * -1 means no pinch start is recorded. It is reset on every ACTION_DOWN.
     */
    private float initialPinchDistance;
    private PopupWindow menuPopup;

    public AppsCustomizeHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // launcher stays null when the context is not a Launcher, and onInterceptTouchEvent then
        // falls back to default handling.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    public void setSa(float s) {
        ViewAnimUtils.setScaleX(contentView, s);
        ViewAnimUtils.setScaleY(contentView, s);
        // Alpha moves opposite to scale: s = 1 gives alpha 1, s = 1.2 gives alpha 0.8.
        // getAnimationProgress therefore reads back 2 − s.
        ViewAnimUtils.setAlpha(contentView, 2.0f - s);
    }

    public final float getAnimationProgress() {
        return ViewAnimUtils.getAlpha(contentView);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        pagedView = (AppsCustomizePagedView) findViewById(R.id.all_apps_pager);
        pageBarView = findViewById(R.id.page_bar);
        bottomMenu = (AllAppBottomMenu) findViewById(R.id.tools_container);
        contentView = findViewById(R.id.inner_container);
        bottomMenu.setAnchorView(contentView);
        screenNumView = (ScreenNumView) findViewById(R.id.screen_num);

        // Links the grid and the page-number view to each other in both directions.
        pagedView.setScreenNumView(screenNumView);
        screenNumView.setPagedView(pagedView);
        indicatorView = findViewById(R.id.scrolling_indicator);

        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) launcher);
        if (statusBarHeight > 0) {
            // Only the top padding is replaced, by the status bar height; the other paddings are
            // kept.
            contentView.setPadding(contentView.getPaddingLeft(), statusBarHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    @Override public void onClick(final View v) {
        int i = v.getId();
        if (i == R.id.btn_search) {
            Intent intent = new Intent(getContext(), SearchMenu.class);
            DisplayUtils.startIntent(getContext(), intent);

        } else if (i == R.id.btn_more) {
            final View appPagingIndicators = findViewById(R.id.apps_paging_indicators);
            // The popup and its dismiss listener, which receives the paging indicators view, are
            // created only on the first tap.
            if (menuPopup == null) {
                final AllAppMenuView view = new AllAppMenuView(launcher, AppsCustomizeHost.this);
                // The popup height adds 5 dp to the menu's own height.
                int height = view.getMenuHeight() + DisplayUtils.dpToPx(5);
                int width = view.getMenuWidth();
                menuPopup = new PopupWindow(view, width, height, true);

                menuPopup.setAnimationStyle(R.style.menu_animstyle);
                menuPopup.setOutsideTouchable(true);
                menuPopup.setBackgroundDrawable(new BitmapDrawable());
                menuPopup.setFocusable(true);
                menuPopup.setOnDismissListener(new PopupDismissListener(this, appPagingIndicators));

            }
            int offsetX = DisplayUtils.dpToPx(9);
            int offsetY = DisplayUtils.dpToPx(80);
            // The view only supplies the window. The popup is placed from the window's top-right
            // corner, 9 dp in from the right and 80 dp down.
            menuPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);
            // The paging indicators fade out over 300 ms while the menu is up.
            Launcher.fadeOutView(appPagingIndicators, 300);
        }
    }

    @Override public final void dismissPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override public final void hideToolbar() {
        Launcher launcher = this.launcher;
        View[] views = {contentView};
        // contentView is hidden through a runnable posted via the Launcher rather than directly.
        launcher.postRunnable(new ViewHideRunnable(launcher, views));
    }

    @Override public final void refreshBottomMenu() {
        bottomMenu.showSortDialog();
    }

    final void markPendingHide() {
        if (isShowingApps) {
            pendingHide = true;
        }
    }

    @Override public final boolean onPanelShow(final PanelState source, final boolean instant) {
        isShowingApps = true;
        // Every show restarts at page 0. An animated show also hides and locks the bottom menu and
        // blocks grid input, and showPanelContent later re-enables that input.
        pagedView.setCurrentPage(0);
        boolean switchingFromWidget = source != null;
        animationHolder = null;
        contentView.setVisibility(VISIBLE);
        if (!instant) {
            if (bottomMenu.isShown()) {
                bottomMenu.hide(false);
            }
            bottomMenu.locked = true;
            pagedView.setInteractive(false);
        }

        // The hardware layer is used only when coming from another state on a hardware-accelerated
        // device; onPanelHide resets it under the matching condition.
        if (switchingFromWidget && canUseHardwareLayer()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        if (pendingHide) {
            pendingHide = false;
        }

        // Always returns false.
        return false;
    }

    private static boolean canUseHardwareLayer() {
        return CheckItemPosition.isHardwareAccelerated();
    }

    @Override public void setVisibility(final int visibility) {
        // Visibility changes are propagated to contentView, so contentView must already be
        // inflated.
        super.setVisibility(visibility);
        contentView.setVisibility(visibility);
    }

    @Override public final void onPanelHide(final PanelState toState, final boolean instant) {
        isShowingApps = false;

        if (toState != null) {
            if (canUseHardwareLayer()) {
                setLayerType(LAYER_TYPE_NONE, null);
            }
        }

        // An animated hide restores the pages, resets the scroll, disables scrolling and lets
        // HostHideRunnable finish the hide 300 ms later. An instant hide closes the menu and
        // finishes at once.
        if (!instant) {
            if (!pagedView.isPagesVisible()) {
                pagedView.showPages();
            }
            pagedView.resetScroll();
            pagedView.setScrollEnabled(false);
            postDelayed(new HostHideRunnable(this), 300L);

        } else {
            bottomMenu.close();
            pagedView.finishHide();
        }
    }

    public final AllAppBottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public final boolean isBottomMenuShown() {
        return bottomMenu.isShown();
    }

    public final void showPanelContent() {
        if (getVisibility() == VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        // The scroll is reset only while the Launcher reports a transition in progress.
        if (pagedView != null && launcher.isInTransition()) {
            pagedView.resetScroll();
        }
        if (pagedView != null) {
            pagedView.setInteractive(true);
        }
    }

    public final void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    final boolean isAnimating() {
        // Reports isShowingApps, so it stays true for the whole time the panel is shown, not only
        // during animation.
        return isShowingApps;
    }

    @Override public final void onLayoutChanged(final DragInfo info, final IconLoadCallback callback) {
        if (pagedView != null) {
            pagedView.onLayoutChanged(info, callback);
        }
    }

    public final void showLoading() {
        // Each call inflates another loading view into this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.app_loading, this);
        CustomProgressBar progressBar = (CustomProgressBar) findViewById(R.id.app_loading_progress);
        progressBar.setIndeterminate(true);
        progressBar.setMessage(R.string.app_loading);
    }

    public final View getContentView() {
        return contentView;
    }

    @Override public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (launcher == null) return super.onInterceptTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pinch start from an earlier gesture.
                initialPinchDistance = -1.0f;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The start distance is measured between pointers 0 and 1. A third finger going
                // down recomputes it from those same two pointers.
                float x = ev.getX(0) - ev.getX(1);
                float y = ev.getY(0) - ev.getY(1);
                initialPinchDistance = (float) Math.sqrt(x * x + y * y);
            }
            break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 2) {
                    float x = ev.getX(0) - ev.getX(1);
                    float y = ev.getY(0) - ev.getY(1);
                    float currentDistance = (float) Math.sqrt(x * x + y * y);
                    if (initialPinchDistance > 0.0f) {
                        float deltaDistance = currentDistance - initialPinchDistance;
                        // Example: a start distance of 200 px and a current distance of 320 px
                        // give 120 px, which triggers the panel unless an item is being dragged.
                        if (deltaDistance > 100.0f && !launcher.isDragging()) {
                            boolean handled = launcher.showAppsPanel(true);
                            // The gesture is intercepted only when the Launcher reports the panel
                            // was shown; otherwise it falls through to default handling.
                            if (handled) return true;
                        }
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
