/*
 * Holds twenty int constants that other code reads by field name. They are assigned in the static
 * initializer, not at declaration, so they are not compile-time constants: every use reads the
 * field and initializes this class first.
 */
package android.support.u2bc;

public final class u2bf {
    public static final int ʻ;
    public static final int ʼ;
    public static final int ʽ;
    public static final int ʾ;
    public static final int ʿ;
    public static final int ˆ;
    public static final int ˈ;
    public static final int ˉ;
    public static final int ˊ;
    public static final int ˋ;
    public static final int ˎ;
    public static final int ˏ;
    public static final int ˑ;
    public static final int י;
    public static final int ـ;
    public static final int ٴ;
    public static final int ᐧ;
    public static final int ᴵ;
    public static final int ᵎ;
    public static final int ᵔ;

    static {
        // Values do not follow declaration order (ʽ comes after ʼ but is smaller), so no value can
        // be derived from a field's position.
        ʻ = 2131820733;
        ʼ = 2131820744;
        ʽ = 2131820734;
        ʾ = 2131820735;
        ʿ = 2131820751;
        ˆ = 2131820748;
        ˈ = 2131820622;
        ˉ = 2131820749;
        ˊ = 2131820558;
        ˋ = 2131820559;
        ˎ = 2131820750;
        ˏ = 2131820746;
        ˑ = 2131820745;
        י = 2131820753;
        ـ = 2131820747;
        ٴ = 2131820566;
        ᐧ = 2131820567;
        ᴵ = 2131820568;
        ᵎ = 2131820693;
        ᵔ = 2131820569;
    }
}
