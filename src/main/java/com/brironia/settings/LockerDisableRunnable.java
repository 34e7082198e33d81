package com.brironia.settings;

import com.locker.lib.core.LockerManager;

/**
 * Switches the double-tap lock off once the lock service runs.
 */
final class LockerDisableRunnable implements Runnable {
    final LockerActivity.MainFragment fragment;

    LockerDisableRunnable(LockerActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LockerManager.getInstance(fragment.getActivity().getApplicationContext()).disable();
    }
}
