/*
 * Holds five literal int constants and one copied from R.drawable.category_default_icon, with no
 * methods.
 */
package com.android.store;

import com.ioslauncher.prime.R;

public final class ResourceIdGroupD {
    /**
     * Literal values are compile-time constants, inlined into every class that reads them.
     */
    public static final int resG01 = 2130837511;
    public static final int resG02 = 2130837522;
    public static final int resG03 = 2130837557;
    public static final int resG04 = 2130837618;
    public static final int resG05 = 2130837646;

    // Named members the store reads beside the numbered ones.
    public static final int CATEGORY_DEFAULT_ICON_RES_ID = R.drawable.category_default_icon;
}
