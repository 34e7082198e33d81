/*
 * Slides the launcher's main content sideways to reveal the left screen, which showLeftScreen
 * places one screen width to the left. A scroll X of minus the container width shows the panel,
 * and 0 shows the workspace. onInterceptTouchEvent claims qualifying horizontal drags,
 * onTouchEvent follows the finger and starts a Scroller toward open or closed on release, and
 * computeScroll advances it each frame. The opened flag holds the target of the last settle, not
 * the live position.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.ScrollInterpolator;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.elegant.util.DisplayUtils;

public class MainContentContainer extends FrameLayout {
    private Launcher launcher;
    private LeftScreenContainer leftScreen;
    private Workspace workspace;
    private Scroller scroller;

    private boolean opened = false;
    private boolean leftScreenVisible = false;

    private float downX, lastX, downY;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    /**
     * Width from the last layout; it bounds drag scrolling and sets the distance of an opening
     * settle.
     */
    private int containerWidth;

    protected int minFlingVelocity = 500;
    /**
     * Distance from the down point to the latest X: positive when the finger moved left, negative
     * when it moved right.
     */
    float dragDelta;

    public MainContentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MainContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainContentContainer(Context context) {
        super(context);
        init(context);
    }

    public final boolean isOpen() {
        return opened;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        containerWidth = getWidth();
    }

    private void init(Context ctr) {
        // Without a Launcher context, launcher stays null and move, up and cancel events go
        // unconsumed, so the panel cannot be dragged.
        if (ctr != null && ctr instanceof Launcher) {
            launcher = (Launcher) ctr;
        }

        touchSlop = ViewConfiguration.get(ctr).getScaledTouchSlop();
        scroller = new Scroller(getContext(), new ScrollInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            lastX = event.getX();
            return result;

        case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            float y = event.getY();

            if ((launcher != null && launcher.isWorkspaceVisible()) && leftScreenVisible) {
                result = (workspace.getCurrentPage() == 0);
                // With the panel closed, only a rightward move on page 0 can start a drag: it must
                // pass the touch slop, be more horizontal than vertical, and not be blocked by the
                // launcher. With the panel open, a leftward move meeting the same slop and
                // direction rules does, on any page.
                if (result && !opened) {
                    if ((x - downX) > touchSlop
                            && (Math.abs(x - downX) > Math.abs(y - downY))
                            && !launcher.isTouchBlocked(event)) {
                        isDragging = true;
                        return true;
                    }
                } else if (opened) {
                    if ((-x + downX) > touchSlop
                            && (Math.abs(x - downX) > Math.abs(y - downY))) {
                        isDragging = true;
                        return true;
                    }
                }
            }
            break;

        default:
            break;
        }

        result = super.onInterceptTouchEvent(event);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        int action = event.getAction();
        int scrollX = getScrollX();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            lastX = event.getX();
            break;

        case MotionEvent.ACTION_MOVE:
            if (launcher == null) {
                result =  false;
                break;
            }
            if (!launcher.isWorkspaceVisible()) {
                result =  false;
                break;
            }
            if (isDragging || opened) {
                float nowX = event.getX();

                int deltaX = (int) (lastX - nowX);
                // A move is applied only if the result stays within [-containerWidth, 0]. With a
                // width of 1080 and a scroll X of -1000, a delta of -100 would give -1100, so it
                // is dropped whole rather than clamped; lastX still advances.
                if (scrollX + deltaX <= 0
                        && scrollX + deltaX >= -1 * containerWidth) {
                    scrollBy((int) deltaX, 0);
                }
                lastX = nowX;

                dragDelta = downX - nowX;
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (launcher == null || !launcher.isWorkspaceVisible()) {
                result =  false;
                break;
            }
            isDragging = false;

            dragDelta = downX - event.getX();

            velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = velocityTracker.getXVelocity();
            // A fling needs more than 25 px of travel and more than 500 px/s. A rightward fling
            // (positive velocity) opens the panel, and any other fling closes it.
            boolean delFling = Math.abs(dragDelta) > 25
                    && Math.abs(xVelocity) > minFlingVelocity;

            // Without a fling, a rightward drag opens only at 40% of the width or more, otherwise
            // it closes. A leftward drag closes at 40% or more, otherwise it settles open. For
            // example, with a width of 1000, a 450 px rightward drag gives 0.45 and opens.
            float progress = Math.abs((dragDelta / containerWidth));

            // Each closing path calls smoothScrollToMain and breaks out of the labelled block, so
            // the code that follows runs only for opening outcomes.
            settle: {
                if (delFling) {
                    if (!(xVelocity > 0)) {
                        smoothScrollToMain();
                        break settle;
                    }
                } else {
                    if (dragDelta < 0) {
                        if (progress >= 0.4f) {
                            // show left
                        } else {
                            smoothScrollToMain();
                            break settle;
                        }
                    } else {
                        if (progress >= 0.4f) {
                            smoothScrollToMain();
                            break settle;
                        } else {
                            // show left
                        }
                    }
                }

                int startX = getScrollX();
                // Scrolls from the current X to -containerWidth in 550 ms. Starting at -450 with a
                // width of 1000, the delta is -550.
                scroller.startScroll(startX, 0, -containerWidth
                        - startX, 0, 550);
                opened = true;
                invalidate();
            }

            invalidate();
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        default:
            break;
        }

        return result;
    }

    public final void smoothScrollToMain() {
        int startX = getScrollX();
        // Animates back to scroll X 0 and marks the panel closed at once, before the animation
        // ends.
        scroller.startScroll(startX, 0, -startX, 0, 550);
        opened = false;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and posts another redraw until the animation
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else {
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public final void showLeftScreen() {
        if (launcher != null && !leftScreenVisible) {
            leftScreenVisible = true;
            leftScreen.setX(DisplayUtils.getScreenWidth(launcher) * -1);
            leftScreen.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLeftScreen() {
        if (launcher != null && leftScreenVisible) {
            leftScreenVisible = false;
            leftScreen.setVisibility(View.GONE);
            // Hiding while open also scrolls the content back to the workspace.
            if (opened) {
                smoothScrollToMain();
            }
        }
    }

    /**
     * Interception reads the current page from this workspace, so it must be set before the left
     * screen is shown.
     */
    public final void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public final void setLeftScreen(LeftScreenContainer leftScreen) {
        this.leftScreen = leftScreen;
    }
}
