/*
 * Holds 67 int constants, resA01 to resA67, given as literal numbers, plus seven members copied
 * from R.id fields, all public static final. There is no logic here; other classes read these
 * values as plain ints. The literal members are compile-time constants, so their values are built
 * into each class that reads them. Such classes must be recompiled after any change here.
 */
package com.android.store;

import com.ioslauncher.prime.R;

public final class ResourceIdGroupE {
    /**
     * The values do not follow suffix order; for example, resA01 is larger than resA02. All 67
     * literal values are distinct, so no two numbered members alias each other.
     */
    public static final int resA01 = 2131820822;
    public static final int resA02 = 2131820813;
    public static final int resA03 = 2131820846;
    public static final int resA04 = 2131820826;
    public static final int resA05 = 2131820812;
    public static final int resA06 = 2131820850;
    public static final int resA07 = 2131820845;
    public static final int resA08 = 2131820866;
    public static final int resA09 = 2131820844;
    public static final int resA10 = 2131820852;
    public static final int resA11 = 2131820849;
    public static final int resA12 = 2131820817;
    public static final int resA13 = 2131820847;
    public static final int resA14 = 2131820816;
    public static final int resA15 = 2131820840;
    public static final int resA16 = 2131820806;
    public static final int resA17 = 2131820854;
    public static final int resA18 = 2131820863;
    public static final int resA19 = 2131820868;
    public static final int resA20 = 2131820823;
    public static final int resA21 = 2131820828;
    public static final int resA22 = 2131820802;
    public static final int resA23 = 2131820814;
    public static final int resA24 = 2131820801;
    public static final int resA25 = 2131820821;
    public static final int resA26 = 2131820803;
    public static final int resA27 = 2131820830;
    public static final int resA28 = 2131820874;
    public static final int resA29 = 2131820876;
    public static final int resA30 = 2131820873;
    public static final int resA31 = 2131820842;
    public static final int resA32 = 2131820872;
    public static final int resA33 = 2131820875;
    public static final int resA34 = 2131820808;
    public static final int resA35 = 2131820843;
    public static final int resA36 = 2131820818;
    public static final int resA37 = 2131820833;
    public static final int resA38 = 2131820864;
    public static final int resA39 = 2131820837;
    /**
     * resA40, resA45, resA61, resA62 and resA67 are the only numbered values below 2131820801. All
     * the others lie between 2131820801 and 2131820878.
     */
    public static final int resA40 = 2131820631;
    public static final int resA41 = 2131820838;
    public static final int resA42 = 2131820831;
    public static final int resA43 = 2131820834;
    public static final int resA44 = 2131820810;
    public static final int resA45 = 2131820602;
    public static final int resA46 = 2131820839;
    public static final int resA47 = 2131820815;
    public static final int resA48 = 2131820853;
    public static final int resA49 = 2131820851;
    public static final int resA50 = 2131820807;
    public static final int resA51 = 2131820805;
    public static final int resA52 = 2131820855;
    public static final int resA53 = 2131820824;
    public static final int resA54 = 2131820841;
    public static final int resA55 = 2131820877;
    public static final int resA56 = 2131820871;
    public static final int resA57 = 2131820836;
    public static final int resA58 = 2131820870;
    public static final int resA59 = 2131820878;
    public static final int resA60 = 2131820869;
    public static final int resA61 = 2131820630;
    public static final int resA62 = 2131820629;
    public static final int resA63 = 2131820848;
    public static final int resA64 = 2131820865;
    public static final int resA65 = 2131820811;
    public static final int resA66 = 2131820809;
    public static final int resA67 = 2131820632;

    // Named members the store reads beside the numbered ones.
    public static final int categoryButton = R.id.search_button;
    public static final int localButton = R.id.local_button;
    public static final int listView = R.id.list_view;
    /**
     * These seven members hold whatever values the R.id fields have; nothing here ties them to the
     * numbered members above.
     */
    public static final int emptyLayout = R.id.empty_layout;
    public static final int loadingLayout = R.id.loading_layout;
    public static final int errorLayout = R.id.error_layout;
    public static final int retryButton = R.id.retry_button;
}
