/*
 * Declares two fixed int resource ids as compile-time constants.
 */
package com.brironia;

public final class ResourceIds {
  public static final int ICON_RES_ID = 2130903056;
  public static final int TITLE_RES_ID = 2130903077;
}
