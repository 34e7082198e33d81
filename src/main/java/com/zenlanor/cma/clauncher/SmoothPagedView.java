/*
 * Paged view that routes snapping, page scrolls, page setting and scroll steps through one of two
 * paths chosen by scrollMode: mode 1 defers to PagedView, and mode 0 runs a timed smooth scroll
 * shaped by a ScrollInterpolator2. init sets scrollMode to 1, which selects the PagedView path.
 * Both touch handlers wrap the superclass call, so an exception thrown there ends as an unhandled
 * event.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class SmoothPagedView extends PagedView {
    int scrollMode; // 0 for scroller with scroll effect, 1 for standard scroller

    // if scrollMode = 0
    private float overshootRatio;
    private float maxFlingVelocity;
    private Interpolator interpolator;
    /**
     * Negative because ln 0.75 is below zero. computeScroll divides elapsed seconds by it, so a
     * gap of 0.016 s gives a factor of exp(ln 0.75) = 0.75, and longer gaps give smaller factors.
     */
    private static final float scrollDecay = (float) (0.016 / Math.log(.75));

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstLayout = false;
        pendingSnap = (scrollMode != 1);
    }

    @Override
    protected final void init() {
        super.init();

        scrollMode = 1;

        // Mode 0 needs a Scroller built with this interpolator, since animateToPage casts it to
        // ScrollInterpolator2 and uses the fling limit and overshoot ratio set here.
        if (scrollMode == 0) {
            // for scroller with scroll effect
            maxFlingVelocity = 2500;
            overshootRatio = 0.4f;

            interpolator = new ScrollInterpolator2();
            scroller = new Scroller(getContext(), interpolator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent){
    	boolean isOnTouch=false;
    	try {
    		isOnTouch=super.onTouchEvent(paramMotionEvent);
		} catch (Exception e) {
		}
    	return isOnTouch;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent){
    	boolean isIntercept=false;
    	try {
    		isIntercept=super.onInterceptTouchEvent(paramMotionEvent);
		} catch (Exception e) {
		}
    	return isIntercept;
    }
    @Override
    protected final void snapToCurrentPage() {
        if (scrollMode == 1) {
            super.snapToCurrentPage();
        } else {
            scrollToPage(getCurrentPage(), 0);
        }
    }

    @Override
    protected final void scrollToPage(int whichPage, int velocity) {
        if (scrollMode == 1) {
            super.scrollToPage(whichPage, velocity);
        } else {
            animateToPage(whichPage, true);
        }
    }

    private void animateToPage(int whichPage, boolean animate) {
        // Clamps the target to an existing page and counts at least one page of travel, so
        // scrolling to the current page still takes time.
        int page = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int distance = Math.max(1, Math.abs(page - currentPage));

        int delta = getChildOffset(page) - getChildWidth(page) - scrollPadding;

        // Example: from page 2 to page 5, distance is 3 and duration is 400 ms; with velocity
        // fixed at 0 below, the final duration is 500 ms.
        int duration = (distance + 1) * 100;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        if (animate) {
            ((ScrollInterpolator2) interpolator).setPageDistance(distance);
        } else {
            ((ScrollInterpolator2) interpolator).reset();
        }

        int velocity = 0;
        int finalDuration;
        int absVelocity = Math.abs(velocity);
        if (absVelocity > 0) {
            finalDuration = (int) (duration / (absVelocity / maxFlingVelocity) * overshootRatio + duration);
        } else {
            finalDuration = duration + 100;
        }

        startSmoothScroll(page, delta, finalDuration);
    }

    @Override
    protected final void setCurrentPage(int currentPage) {
        if (scrollMode == 1) {
            super.setCurrentPage(currentPage);
        } else {
            animateToPage(currentPage, false);
        }
    }

    @Override
    public void computeScroll() {
        if (scrollMode == 1) {
            super.computeScroll();
        } else {
            // Steps only while a scroll is unfinished and touchState is 1. The new position lies
            // between scrollPadding and targetScrollX; for example, padding 20, target 500 and
            // factor 0.75 give 380.
            if (!isScrollFinished() && touchState == 1) {
                float now = System.nanoTime() / 1E09f;
                float dt = (float) Math.exp((now - lastFrameTime) / scrollDecay);
                float lastX = targetScrollX - scrollPadding;
                scrollTo(Math.round(dt * lastX + scrollPadding), getScrollY());
                lastFrameTime = now;

                if (lastX > 1f || lastX < -1f) {
                    invalidate();
                }
            }
        }
    }

}
