/*
 * Hosts exactly one widget child inside a launcher cell and attaches hover and page effect helpers
 * to it. On attach it reads the page index from its CellLayout grandparent, forwards attach and
 * detach to widgetInfo, and applies the theme text colour when the child is a TextView.
 * onInterceptTouchEvent runs a long-press timer on each down event. When longPressHandled is set,
 * the next intercepted event is consumed and the flag is cleared. Descendants are blocked from
 * taking focus.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.effect.HoverEffect;
import com.zenlanor.cma.clauncher.effect.ItemHelper;
import com.zenlanor.cma.clauncher.effect.PageEffect;
import com.zenlanor.cma.clauncher.settings.EffectSettings;
import com.zenlanor.cma.theme.ThemeUtils;

public class CmaWidgetHostView extends FrameLayout {

    private ItemHelper visibleListener;
    private ItemHelper pageListener;

    int textColor = 0;
    LauncherWidgetInfo widgetInfo;

    Launcher launcher;

    boolean pressedState = false;

    private int pageIndex;

    // when longpress handled ,eat up touch event and fake up
    boolean longPressHandled;
    private LongPressRunnable longPressRunnable;

    public CmaWidgetHostView(Context context) {
        this(context, null);
    }

    public CmaWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be a Launcher, otherwise this cast throws ClassCastException.
        launcher = (Launcher)context;
        textColor = ThemeUtils.getTextColor(getResources());
        visibleListener = HoverEffect.attach(this);
        pageListener = PageEffect.attach(this);
    }

    // for special icon
    public final void scheduleLoad(long delay) {
        // Skipped when effects are disabled or the hover effect is active; otherwise the page
        // effect starts after the delay.
        if (EffectSettings.isDisabled()) {
            return;
        }
        if (visibleListener != null && visibleListener.isActive()) {
            return;
        }
        if (pageListener != null) {
            pageListener.schedule(delay).start();
            pageListener.update();
        }
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final boolean isNotifyPageChange() {
        // Throws unless there is exactly one child; when it returns, the result is false.
        checkSingleChild("isNotifyPageChange()");
        getChildAt(0);
        return false;
    }

    /**
     * Ensures that exactly one child view has been added.
     *
     * @param methodName
     *            name used in the error message
     */
    private void checkSingleChild(String methodName) {
        // Zero children and more than one child each throw a RuntimeException with a different
        // message.
        int child_count = this.getChildCount();
        if (child_count == 0) {
            throw new RuntimeException("  if you do not add child view , please do not call "
                    + methodName);
        } else if (child_count > 1) {
            throw new RuntimeException("  CmaWidgetHoseView have only 1 child view  ");
        }
        return;
    }

    public final void onPageVisible() {
        // This only validates the child count.
        checkSingleChild("onPageVisible(int currentPage)");
        this.getChildAt(0);
    }

    public final void onPageInvisible() {
        checkSingleChild("onPageInvisible(int currentPage)");
        this.getChildAt(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Expects the CellLayout as the grandparent; pageIndex is re-read on every attach.
        CellLayout containter = (CellLayout)getParent().getParent();
        pageIndex = containter.getLayoutInfo().pageIndex;

        if (widgetInfo != null) {
            widgetInfo.onAttached(this);
        } else {
            // Without widgetInfo, this throws unless exactly one child has been added.
            this.isNotifyPageChange();
        }

        TextView textView = null;
        View child = getChildAt(0);
        // getChildAt(0) returns null when there are no children, and instanceof is false for null.
        if (child instanceof TextView) {
            textView = (TextView)child;
        }
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (widgetInfo != null) {
            // widgetInfo is notified before the framework's detach runs.
            widgetInfo.onDetached(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        // whether press
        if (isPressed()) {
            // Acts only on the change into the pressed state.
            if (!pressedState) {
                pressedState = true;
                if (pageListener != null) {
                    pageListener.isActive();
                }
            }
        } else if (pressedState) {
            pressedState = false;
        }
        super.drawableStateChanged();
    }

    // once a long press has been handled, the next intercepted event is consumed
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once steals the gesture from the child, which receives a cancel; the flag
        // is cleared so that only one event is taken.
        if (longPressHandled) {
            longPressHandled = false;
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressHandled = false;
                // The runnable is created once and reused; it is re-armed and posted with the
                // system long-press timeout.
                if (longPressRunnable == null) {
                    longPressRunnable = new LongPressRunnable(this);
                }
                longPressRunnable.start();
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHandled = false;
                // Releasing or cancelling the gesture removes the pending long press.
                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                }
                break;
            default:
                break;
        }
        // Other events return false, so children receive the touch normally.
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Clears the flag and the pending runnable, as ACTION_UP does.
        longPressHandled = false;
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    @Override
    public int getDescendantFocusability() {
        // Children never take focus, whatever their own attributes say.
        return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }

}
