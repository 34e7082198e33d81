package android.support.u2bc;

/**
 * Five int constants, set in the static initializer, so each read loads the field at run time.
 */
public final class u2be {
    public static final int ʻ;
    public static final int ʼ;
    public static final int ʽ;
    public static final int ʾ;
    public static final int ʿ;

    static {
        ʻ = 2130837622;
        ʼ = 2130837623;
        ʽ = 2130837628;
        ʾ = 2130837724;
        ʿ = 2130837725;
    }
}
