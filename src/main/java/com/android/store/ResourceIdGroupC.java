/*
 * Holds ten int constants written as literal numbers and two more copied from R.dimen fields, all
 * public static final, with no methods.
 */
package com.android.store;

import com.ioslauncher.prime.R;

public final class ResourceIdGroupC {
    /**
     * Literal values are compile-time constants, so readers get them built in and must be
     * recompiled after any change.
     */
    public static final int resF01 = 2131361996;
    public static final int resF02 = 2131361999;
    public static final int resF03 = 2131362026;
    public static final int resF04 = 2131362028;
    public static final int resF05 = 2131362034;
    public static final int resF06 = 2131362035;
    public static final int resF07 = 2131362036;
    public static final int resF08 = 2131362043;
    public static final int resF09 = 2131362068;
    public static final int resF10 = 2131362069;

    // Named members the store reads beside the numbered ones.
    public static final int gridPaddingTop = R.dimen.grid_padding_top;
    public static final int listSpacerHeight = R.dimen.list_spacer_height;
}
