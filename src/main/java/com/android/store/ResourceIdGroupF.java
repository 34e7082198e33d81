/*
 * Holds fourteen literal int constants, one member copied from R.layout.fragment_base_list, and
 * two aliases of numbered members.
 */
package com.android.store;

import com.ioslauncher.prime.R;

public final class ResourceIdGroupF {
    public static final int resB01 = 2130903061;
    public static final int resB02 = 2130903130;
    public static final int resB03 = 2130903132;
    public static final int resB04 = 2130903133;
    public static final int resB05 = 2130903134;
    public static final int resB06 = 2130903136;
    public static final int resB07 = 2130903137;
    public static final int resB08 = 2130903138;
    public static final int resB09 = 2130903141;
    public static final int resB10 = 2130903142;
    public static final int resB11 = 2130903147;
    public static final int resB12 = 2130903149;
    public static final int resB13 = 2130903150;
    public static final int resB14 = 2130903152;

    // Named members the store reads beside the numbered ones.
    public static final int fragmentBaseList = R.layout.fragment_base_list;
    /**
     * resF01 and resF06 equal resB03 and resB04. ResourceIdGroupC declares members with the same
     * names but different values, so readers must qualify them with the class name.
     */
    public static final int resF01 = resB03;
    public static final int resF06 = resB04;
}
