package com.brironia.settings;

/**
 * Runs once storage may be used: asks for the name of a new backup.
 */
final class AdvancedCacheClearRunnable implements Runnable {

    final AdvancedActivity$MainFragment fragment;

	AdvancedCacheClearRunnable(AdvancedActivity$MainFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        AdvancedActivity$MainFragment.showBackupNameDialog(fragment);
    }
}
