/*
 * Seven int constants assigned in the static initializer, so uses read the fields at run time
 * rather than inlining the values.
 */
package android.support.u2bd;

public final class u2bf {
    public static final int ʻ;
    public static final int ʼ;
    public static final int ʽ;
    public static final int ʾ;
    public static final int ʿ;
    public static final int ˆ;
    public static final int ˈ;

    static {
        ʻ = 2130903092;
        ʼ = 2130903095;
        ʽ = 2130903096;
        ʾ = 2130903097;
        ʿ = 2130903098;
        ˆ = 2130903102;
        ˈ = 2130903103;
    }
}
