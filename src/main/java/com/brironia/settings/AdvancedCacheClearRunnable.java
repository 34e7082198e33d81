package com.brironia.settings;

/**
 * Posted so that showCacheClearedDialog runs as a separate task.
 */
final class AdvancedCacheClearRunnable implements Runnable {

    final AdvancedActivity.MainFragment fragment;

	AdvancedCacheClearRunnable(AdvancedActivity.MainFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        fragment.showCacheClearedDialog();
    }
}
