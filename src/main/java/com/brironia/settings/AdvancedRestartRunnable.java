package com.brironia.settings;

/**
 * Runs once storage may be used: opens the list of backups to restore.
 */
final class AdvancedRestartRunnable implements Runnable {

    final AdvancedActivity$MainFragment fragment;

	AdvancedRestartRunnable(AdvancedActivity$MainFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        AdvancedActivity$MainFragment.openRestoreList(fragment);
    }

}
