/*
 * Runnable that gets the LockerManager for the application context of the fragment's activity and
 * calls refresh on it.
 */
package com.brironia.settings;

import com.locker.lib.core.LockerManager;

final class LockerRefreshRunnable implements Runnable {

    final LockerActivity.MainFragment fragment;

    LockerRefreshRunnable(LockerActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // getActivity() must be non-null when this runs, so the fragment has to be attached to its
        // activity at that point.
        LockerManager mgr = LockerManager.getInstance(fragment.getActivity().getApplicationContext());
        mgr.refresh();
    }

}
