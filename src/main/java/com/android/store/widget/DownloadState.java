/*
 * Integer codes for the download UI. One set of six codes is stored in DownloadButton's state
 * field, and a separate set of five is used for the item bottom's show methods. Both sets begin at
 * 1 and overlap, so a value only means something together with the set it came from.
 */
package com.android.store.widget;

/**
 * State constants for a {@link com.android.store.widget.DownloadButton}
 */
public final class DownloadState {

    /**
     * Lists the six button codes in ascending order.
     */
    private static final int[] STATES;

    public static final int STATE_NORMAL = 1;
    public static final int STATE_PENDING = 2;
    public static final int STATE_DISABLED = 3;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_IN_USE = 5;
    public static final int STATE_READY = 6;

    /** States of a {@link DownLoadItemBottom}, one for each of its show methods. */
    public static final int IDLE = 1;
    public static final int LOADING = 2;
    public static final int PAUSED = 3;
    public static final int DISABLED = 4;
    public static final int DONE = 5;

    static {
        STATES = new int[]{
                STATE_NORMAL,
                STATE_PENDING,
                STATE_DISABLED,
                STATE_DOWNLOADED,
                STATE_IN_USE,
                STATE_READY
        };
    }

    /**
     * Protected, so the constants class is not created directly.
     */
    protected DownloadState() {
        super();
    }
}
