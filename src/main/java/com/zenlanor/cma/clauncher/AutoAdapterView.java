/*
 * View that swaps in a background from BackgroundDrawables, sized to its new width and height,
 * whenever its height changes after its first layout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brironia.u2c6.util.StatusBarUtils;
import com.brironia.wallpaperblur.BackgroundDrawables;

public class AutoAdapterView extends View {
    public AutoAdapterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requires a non-zero old height, so the first sizing never replaces the background, and
        // the new height must exceed a positive status bar height.
        if (h > 0 && oldh > 0 && h != oldh) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            if (statusBarHeight > 0 && statusBarHeight != h && statusBarHeight < h) {
                setBackgroundDrawable(BackgroundDrawables.getDrawable(getContext(), w, h));
            }
        }
    }
}
