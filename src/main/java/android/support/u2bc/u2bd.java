/*
 * Holds eight int constants. Each is assigned in the static initializer rather than at its
 * declaration, so callers read the field at run time instead of having the value inlined.
 */
package android.support.u2bc;

public final class u2bd {
    public static final int ʻ;
    public static final int ʼ;
    public static final int ʽ;
    public static final int ʾ;
    public static final int ʿ;
    public static final int ˆ;
    public static final int ˈ;
    public static final int ˉ;

    static {
        ʻ = 2131361926;
        ʼ = 2131361937;
        ʽ = 2131361944;
        ʾ = 2131361945;
        ʿ = 2131361946;
        ˆ = 2131361947;
        ˈ = 2131361948;
        ˉ = 2131361949;
    }
}
