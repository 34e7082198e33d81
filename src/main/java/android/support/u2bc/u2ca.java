/*
 * Holds two six-element int arrays and twelve int fields. The fields ʽ through ˉ take each value
 * from 0 to 5 exactly once, as do ˊ through י, so every one of them is a valid index into either
 * array.
 */
package android.support.u2bc;

public final class u2ca {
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
    public static final int[] ʻ;
    public static final int[] ʼ;

    static {
        ʽ = 0;
        ʾ = 2;
        ʿ = 1;
        ˆ = 4;
        ˈ = 3;
        ˉ = 5;
        ˊ = 0;
        ˋ = 3;
        ˎ = 4;
        ˏ = 5;
        ˑ = 1;
        י = 2;
        ʻ = new int[]{2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
        ʼ = new int[]{16844082, 16844083, 16844095, 2130772011, 2130772012, 2130772013};
    }
}
