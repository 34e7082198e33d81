/*
 * Posted to the UI thread by CacheClearThread once the data is deleted; it asks the owning
 * LauncherSettings to kill the process.
 */
package com.brironia.settings;

final class CacheClearCallback implements Runnable {

    final CacheClearThread cacheThread;
	CacheClearCallback(CacheClearThread thread) {
		cacheThread = thread;
	}

    @Override
    public final void run() {
        cacheThread.settings.killProcess();
    }
}
