/*
 * Marks the menu panel busy while its open or close animation runs, and clears that mark just
 * after the animation ends. After a close, it also clears the panel's background.
 */
package com.brironia.menu;

import android.view.animation.Animation;

public final class MenuAnimationListener implements Animation.AnimationListener {
    final MenuPanel panel;
    /**
     * Set to true by hide and to false by show, so only a close animation clears the background
     * when it ends.
     */
    boolean animating;

    public MenuAnimationListener(MenuPanel menuPanel) {
        panel = menuPanel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        panel.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Reset is posted one frame later instead of done here, so show, hide and clicks stay
        // blocked until the end callback has fully finished.
        panel.panel.postDelayed(new ResetAnimatingTask(this), 1L);
        if (animating) {
            panel.clearBackground();
        }
    }
}
