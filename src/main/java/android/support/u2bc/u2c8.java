/*
 * Three int constants, assigned once in the static initializer and read by name.
 */
package android.support.u2bc;

public final class u2c8 {
    public static final int ʻ;
    public static final int ʼ;
    public static final int ʽ;

    static {
        ʻ = 2130903088;
        ʼ = 2130903089;
        ʽ = 2130903099;
    }
}
