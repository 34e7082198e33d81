/*
 * Names the text for each download state of a store item. Each field holds the generated R.string
 * id, so callers still resolve it with getString or setText before showing it.
 */
package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (texts).
 */
public final class StringIds {
    public static final int downloadStateDownloaded = R.string.download_state_downloaded;
    public static final int downloadStateNormal = R.string.download_state_normal;
    public static final int downloadStateInUse = R.string.download_state_in_use;
    public static final int downloadStatePending = R.string.download_state_pending;
    public static final int downloadStateReady = R.string.download_state_ready;
    public static final int downloadStateWaiting = R.string.download_state_waiting;
}
