package com.brironia;

import android.os.Build;

/**
 * Android version checks.
 */
public final class AndroidVersionHelper {
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Document URIs from the system picker (KitKat on). */
    public static boolean supportsDocumentUris() {
        return isAtLeastKitKat();
    }

    /** Notifications need a channel (Oreo on). */
    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Before Lollipop, the small notification icon must be the plain one. */
    public static boolean isLegacyVersion() {
        return !isLollipopOrLater();
    }

    /** Android 4.2 on, where only the system may switch airplane mode. */
    public static boolean isModernAndroid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Versions on which the home screen follows a storage grant at once (Lollipop on). */
    public static boolean isVersionSupported() {
        return isLollipopOrLater();
    }
}
