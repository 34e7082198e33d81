/*
 * Holds one int constant, set in the static initializer.
 */
package android.support.u2bd;

public final class u2bc {
    public static final int ʻ;

    static {
        ʻ = 2131689498;
    }
}
