/*
 * Posted by MenuAnimationListener when an animation ends; when it runs, the menu panel accepts
 * show, hide and clicks again.
 */
package com.brironia.menu;

final class ResetAnimatingTask implements Runnable {

    final MenuAnimationListener listener;

    ResetAnimatingTask(MenuAnimationListener animationListener) {
        listener = animationListener;
    }

    @Override
    public final void run() {
        listener.panel.animating = false;
    }
}
