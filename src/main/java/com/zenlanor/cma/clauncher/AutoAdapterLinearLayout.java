/*
 * LinearLayout that replaces its background with one from BackgroundDrawables, sized to its new
 * bounds, whenever its height changes after the first layout. Outside a com.android.launcher3
 * Launcher context, it restores the default density before each measure pass.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.brironia.u2c6.util.StatusBarUtils;
import com.brironia.wallpaperblur.BackgroundDrawables;

public class AutoAdapterLinearLayout extends LinearLayout {
    public AutoAdapterLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first sizing, when oldh is 0, and width-only changes are skipped.
        if (h > 0 && oldh > 0 && h != oldh) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            // The new background is applied only when the status bar height is positive and
            // smaller than the new height.
            if (statusBarHeight > 0 && statusBarHeight != h && statusBarHeight < h) {
                setBackgroundDrawable(BackgroundDrawables.getDrawable(getContext(), w, h));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Outside a Launcher context, the default density is restored before every measure pass.
        if (!(getContext() instanceof Launcher)) {
            LauncherApplication.restoreDefaultDpi();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
