package com.brironia.settings;

/**
 * Posted so that showRestartDialog runs as a separate task.
 */
final class AdvancedRestartRunnable implements Runnable {

    final AdvancedActivity.MainFragment fragment;

	AdvancedRestartRunnable(AdvancedActivity.MainFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        fragment.showRestartDialog();
    }

}
