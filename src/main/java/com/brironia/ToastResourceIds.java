/*
 * Declares one fixed int resource id as a compile-time constant.
 */
package com.brironia;

public final class ToastResourceIds {
  public static final int TOAST_MESSAGE_RES_ID = 2131623982;
}
