package com.downloadlib.engine.core;

/**
 * Stand-in for the download engine's report on one download (see Downloader): state 2 is
 * progress (percent), 4 done, 404 failed, 401 and 405 ask for a retry after delay.
 */
public final class DownloadMessage {
    public String key;
    public int state;
    public long delay;
    public long time;
    public long progress;

    DownloadMessage(String key, int state, long progress) {
        this.key = key;
        this.state = state;
        this.progress = progress;
        this.time = System.currentTimeMillis();
    }
}
