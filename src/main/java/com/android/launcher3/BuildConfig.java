package com.android.launcher3;

public final class BuildConfig {
    /** The left page can be switched off in Personalization. */
    public static final boolean ENABLE_LEFTSCREEN_SWITCH = true;
}
