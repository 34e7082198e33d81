/*
 * Five int constants assigned in the static initializer; their values are not sorted by
 * declaration order.
 */
package android.support.u2bd;

public final class u2bd {
    public static final int ʻ;
    public static final int ʼ;
    public static final int ʽ;
    public static final int ʾ;
    public static final int ʿ;

    static {
        ʻ = 2131820740;
        ʼ = 2131820741;
        ʽ = 2131820754;
        ʾ = 2131820743;
        ʿ = 2131820742;
    }
}
