/*
 * Holds 32 literal int constants, resC01 to resC32, and ten members copied from R.string fields,
 * all public static final, with no logic. The literal values are compile-time constants, so they
 * are built into every class that reads them.
 */
package com.android.store;

import com.ioslauncher.prime.R;

public final class ResourceIdGroupG {
    /**
     * The values are not in suffix order (resC02 is larger than resC03). All 32 literal values are
     * distinct.
     */
    public static final int resC01 = 2131296367;
    public static final int resC02 = 2131296805;
    public static final int resC03 = 2131296407;
    public static final int resC04 = 2131296809;
    public static final int resC05 = 2131296417;
    public static final int resC06 = 2131296806;
    public static final int resC07 = 2131296418;
    public static final int resC08 = 2131296419;
    public static final int resC09 = 2131296810;
    public static final int resC10 = 2131296420;
    public static final int resC11 = 2131296428;
    public static final int resC12 = 2131296444;
    public static final int resC13 = 2131296445;
    public static final int resC14 = 2131296503;
    public static final int resC15 = 2131296504;
    public static final int resC16 = 2131296555;
    public static final int resC17 = 2131296570;
    public static final int resC18 = 2131296615;
    public static final int resC19 = 2131296616;
    public static final int resC20 = 2131296686;
    public static final int resC21 = 2131296689;
    public static final int resC22 = 2131296798;
    public static final int resC23 = 2131296693;
    public static final int resC24 = 2131296804;
    public static final int resC25 = 2131296696;
    public static final int resC26 = 2131296781;
    public static final int resC27 = 2131296789;
    public static final int resC28 = 2131296790;
    public static final int resC29 = 2131296791;
    public static final int resC30 = 2131296792;
    public static final int resC31 = 2131296793;
    public static final int resC32 = 2131296794;

    // Named members the store reads beside the numbered ones.
    public static final int downloadFailed = R.string.download_failed;
    public static final int downloadStateChanged = R.string.download_state_changed;
    /**
     * Names mix camelCase and underscore styles, so callers must use each name exactly as
     * declared.
     */
    public static final int error_retrieving_data = R.string.error_retrieving_data;
    public static final int networkUnavailable = R.string.network_unavailable;
    public static final int network_404_server_no_result = R.string.network_404_server_no_result;
    /**
     * networkUnavailable and network_not_available both read R.string.network_unavailable, so they
     * always hold the same value.
     */
    public static final int network_not_available = R.string.network_unavailable;
    public static final int tabCategory = R.string.tab_category;
    /**
     * tabLiveWallpaper reads R.string.tab_new_wallpaper and tabStaticWallpaper reads
     * R.string.tab_hot_wallpaper; these member names differ from the fields they copy.
     */
    public static final int tabLiveWallpaper = R.string.tab_new_wallpaper;
    public static final int tabStaticWallpaper = R.string.tab_hot_wallpaper;
    public static final int wallpaperTitle = R.string.wallpaper_title;
}
