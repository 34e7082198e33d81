package com.android.launcher3;

/**
 * Custom-content callbacks of the left page: the page may always be scrolled away from.
 */
final class BrironiaLauncherCustomContentCallbacks implements Launcher.CustomContentCallbacks {
    final BrironiaLauncher launcher;

    BrironiaLauncherCustomContentCallbacks(BrironiaLauncher l) {
        launcher = l;
    }

    @Override public final void onShow(boolean fromResume) {
    }

    @Override public final void onHide() {
    }

    @Override public final void onScrollProgressChanged(float progress) {
    }

    @Override public final boolean isScrollingAllowed() {
        return true;
    }
}
