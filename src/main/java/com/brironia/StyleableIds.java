/*
 * Declares thirteen index constants, 0 through 12, and six int arrays of attribute ids as shared
 * constants. The array references are final, but their elements can still be changed. Index 12
 * fits only ATTR_SET_5, which has 13 entries; ATTR_SET_4 has 11 entries, and the other arrays have
 * 6 or fewer.
 */
package com.brironia;

public final class StyleableIds {
  public static final int INDEX_0 = 0;
  public static final int INDEX_7 = 7;
  public static final int INDEX_6 = 6;
  public static final int INDEX_1 = 1;
  public static final int INDEX_4 = 4;
  public static final int INDEX_5 = 5;
  public static final int INDEX_2 = 2;
  public static final int INDEX_3 = 3;
  public static final int INDEX_8 = 8;
  public static final int INDEX_9 = 9;
  public static final int INDEX_10 = 10;
  public static final int INDEX_11 = 11;
  public static final int INDEX_12 = 12;
  public static final int[] ATTR_SET_1 = new int[]{2130771990};
  public static final int[] ATTR_SET_2 = new int[]{2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
  public static final int[] ATTR_SET_3 = new int[]{16844082, 16844083, 16844095, 2130772011, 2130772012, 2130772013};
  public static final int[] ATTR_SET_4 = new int[]{16842948, 16842993, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040};
  public static final int[] ATTR_SET_5 = new int[]{16843037, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
  public static final int[] ATTR_SET_6 = new int[]{2130772060, 2130772061};
}
