package com.android.store;

import com.ioslauncher.prime.R;

/**
 * Resource ids of the store by name (sizes).
 */
public final class DimenIds {
    public static final int seekBarContainerWidth = R.dimen.seek_bar_container_width;
    public static final int seekBarThumbWidth = R.dimen.seek_bar_thumb_width;
    public static final int tabTextSize = R.dimen.tab_text_size;
}
