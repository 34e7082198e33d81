/*
 * Holds string constants for flashlight broadcast actions, an extra key and its on/off values; the
 * fields are not final, so any code can reassign them.
 */
package com.brironia;

public final class FlashlightActions {
  public static String ACTION_LIGHT_ON = "com.brironia.flashlight.status.on";
  public static String ACTION_LIGHT_OFF = "com.brironia.flashlight.status.off";
  public static String ACTION_LIGHT_FAIL = "com.brironia.flashlight.status.fail";
  public static String ACTION_LAYER2_SERVICE = "com.brironia.flashlight.action.layer2serice";
  public static String SERVICE_TO_TORCH_ACTIVITY = "service_to_torch_activity";
  public static String STATUS_ON_VALUE = "on";
  public static String STATUS_OFF_VALUE = "off";
  public static String FLASHLIGHT_CHANGED_ACTION = "com.ioslauncher.prime.flashlight_changed";
}
