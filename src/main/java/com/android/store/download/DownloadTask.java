/*
 * Mutable holder for one download's URL (kept as the name), target directory, callback and last
 * progress time, filled by DownloadManager.enqueue and read by the message handler.
 */
package com.android.store.download;

import java.io.File;

public class DownloadTask {

    protected boolean done;
	/**
	 * DelayedDownload passes this back to the engine as the URL to query.
	 */
	protected String name;
    protected String dir;
    protected DownloadCallback<File> callback;
    /**
     * Timestamp of the last progress message; enqueue resets it to 0, and the handler uses it to
     * compute elapsed time.
     */
    protected long startTime;

    public final String getName() {
        return name;
    }

	public final void setName(String name) {
		this.name = name;
	}

    public final String getDir() {
        return dir;
    }

	public final void setDir(String dir) {
		this.dir = dir;
	}

    public final DownloadCallback<File> getCallback() {
        return callback;
    }

    public final void setCallback(DownloadCallback<File> callback) {
        this.callback = callback;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void markDone() {
		done = true;
	}
}
