/*
 * Process-wide store for launcher settings and cached data, backed by one private
 * SharedPreferences file named after the package with a "_preferences" suffix. init must run
 * before getInstance, which otherwise returns null. Each getter reads one fixed key with its own
 * default, and each setter opens a fresh editor, so writes do not batch together. Most setters
 * save with apply, which returns at once and writes in the background. Seven layout and display
 * setters use commit, which blocks the calling thread until the write ends.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
  /**
   * Single shared instance; it stays null until init runs.
   */
  private static AppPreferences instance;
  private SharedPreferences prefs;
  /**
   * Key names are set in the constructor, but the accessors below spell the same keys as string
   * literals, so a renamed key must be changed in both places.
   */
  private final String privacyFirstOpenKey;
  private final String privacyPasswordKey;
  private final String privacyAppListKey;
  private final String workspaceRowsKey;
  private final String workspaceColumnsKey;
  private final String hotseatIconCountKey;
  private final String addNewAppToHomeKey;

  private AppPreferences(Context context) {
    this.privacyFirstOpenKey = "privacy_first_open";
    this.privacyPasswordKey = "privacy_password";
    this.privacyAppListKey = "privacy_app_list";
    this.workspaceRowsKey = "workspace_rows";
    this.workspaceColumnsKey = "workspace_columns";
    this.hotseatIconCountKey = "hotseat_icon_count";
    this.addNewAppToHomeKey = "add_new_app_to_home";
    // This is the same file name that PreferenceManager's default shared preferences use.
    this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  public static void init(Context context) {
    // Only the first call builds the instance; later calls, even with a different Context, leave
    // it and its preferences file unchanged.
    if(instance == null) {
      instance = new AppPreferences(context);
    }

  }

  /**
   * Returns null before init, so a caller that dereferences the result would throw a
   * NullPointerException.
   */
  public static AppPreferences getInstance() {
    return instance;
  }

  /**
   * Removes every key in the file, including the privacy, layout and weather entries, so each
   * getter falls back to its default; apply makes the removal asynchronous.
   */
  public final void clear2() {
    this.prefs.edit().clear().apply();
  }

  public final float getWallpaperColor() {
    // -1.0 is returned when nothing has been stored under wallpaper_color.
    return this.prefs.getFloat("wallpaper_color", -1.0F);
  }

  public final void setWallpaperColor(float value) {
    this.prefs.edit().putFloat("wallpaper_color", value).apply();
  }

  public final void setCityName(String value) {
    this.prefs.edit().putString("city_name", value).apply();
  }

  public final String getCityName() {
    // Returns null when no city has been saved; the weather JSON and city location getters below
    // also return null when nothing has been saved.
    return this.prefs.getString("city_name", null);
  }

  public final void setTemperatureType(int value) {
    this.prefs.edit().putInt("temperature_type", value).apply();
  }

  public final int getTemperatureType() {
    // Returns 1 until a temperature type is stored.
    return this.prefs.getInt("temperature_type", 1);
  }

  public final void setWeatherJson(String value) {
    this.prefs.edit().putString("weather_json", value).apply();
  }

  public final String getWeatherJson() {
    return this.prefs.getString("weather_json", null);
  }

  public final void setCurrentWeatherJson(String value) {
    this.prefs.edit().putString("current_weather_json", value).apply();
  }

  public final String getCurrentWeatherJson() {
    return this.prefs.getString("current_weather_json", null);
  }

  public final void set24HoursWeatherJson(String value) {
    this.prefs.edit().putString("24hours_weather_json", value).apply();
  }

  public final String get24HoursWeatherJson() {
    return this.prefs.getString("24hours_weather_json", null);
  }

  public final void setCityLocation(String value) {
    this.prefs.edit().putString("city_location", value).apply();
  }

  public final String getCityLocation() {
    return this.prefs.getString("city_location", null);
  }

  public final void setNotifyRateEventCount(int value) {
    this.prefs.edit().putInt("notify_rate_event_count", value).apply();
  }

  public final int getNotifyRateEventCount() {
    // Starts at 0; this class never increments the count itself, and it changes only through
    // setNotifyRateEventCount.
    return this.prefs.getInt("notify_rate_event_count", 0);
  }

  /**
   * One-way switch: nothing here stores true again, but clear2 removes the key so isNotifyUserRate
   * returns its default of true.
   */
  public final void disableNotifyUserRate() {
    this.prefs.edit().putBoolean("notify_user_rate", false).apply();
  }

  public final boolean isNotifyUserRate() {
    return this.prefs.getBoolean("notify_user_rate", true);
  }

  public final boolean isShowAllAppsTitle() {
    return this.prefs.getBoolean("show_allapps_title", false);
  }

  public final void setShowAllAppsTitle(boolean value) {
    // commit writes synchronously before returning; its success flag is not passed back to the
    // caller.
    this.prefs.edit().putBoolean("show_allapps_title", value).commit();
  }

  /**
   * Tells an explicit false apart from a value that was never set, since isShowAllAppsTitle
   * returns false in both cases.
   */
  public final boolean hasShowAllAppsTitle() {
    return this.prefs.contains("show_allapps_title");
  }

  public final void setTextColorMode(int value) {
    this.prefs.edit().putInt("text_color_mode", value).commit();
  }

  public final int getTextColorMode() {
    return this.prefs.getInt("text_color_mode", 0);
  }

  public final boolean isShowAppBubbleNotification() {
    return this.prefs.getBoolean("show_app_bubble_notification", true);
  }

  public final void setShowAppBubbleNotification(boolean value) {
    this.prefs.edit().putBoolean("show_app_bubble_notification", value).apply();
  }

  public final void setAppIconSizeFactor(int value) {
    this.prefs.edit().putInt("app_icon_size_factor", value).commit();
  }

  public final int getAppIconSizeFactor() {
    // Returns 2 until a size factor is stored.
    return this.prefs.getInt("app_icon_size_factor", 2);
  }

  public final boolean isAllAppAdsEnable() {
    return this.prefs.getBoolean("all_app_ads_enable", true);
  }

  public final void setAllAppAdsEnable(boolean value) {
    this.prefs.edit().putBoolean("all_app_ads_enable", value).apply();
  }

  public final boolean isShowHotseatTitle() {
    return this.prefs.getBoolean("show_hotseat_title", true);
  }

  public final void setShowHotseatTitle(boolean value) {
    this.prefs.edit().putBoolean("show_hotseat_title", value).apply();
  }

  public final boolean isShowHotseatBg() {
    return this.prefs.getBoolean("show_hotseat_bg", false);
  }

  public final void setShowHotseatBg(boolean value) {
    this.prefs.edit().putBoolean("show_hotseat_bg", value).apply();
  }

  public final void setSwipeDownMode(int value) {
    this.prefs.edit().putInt("swipe_down_mode", value).apply();
  }

  public final int getSwipeDownMode() {
    return this.prefs.getInt("swipe_down_mode", 1);
  }

  public final boolean isWallpaperScrollEnable() {
    return this.prefs.getBoolean("wallpaper_scroll_enable", true);
  }

  public final void setWallpaperScrollEnable(boolean value) {
    this.prefs.edit().putBoolean("wallpaper_scroll_enable", value).apply();
  }

  public final boolean isShowShortcutBackground() {
    return this.prefs.getBoolean("show_shortcut_background", false);
  }

  public final void setShowShortcutBackground(boolean value) {
    this.prefs.edit().putBoolean("show_shortcut_background", value).commit();
  }

  public final boolean isWallpaperApplied() {
    return this.prefs.getBoolean("wallpaper_applied", false);
  }

  /**
   * Stores only true; within this class, clear2 is the only way to make it read false again.
   */
  public final void setWallpaperApplied() {
    this.prefs.edit().putBoolean("wallpaper_applied", true).apply();
  }

  public final boolean isTransparentNavigationBar() {
    return this.prefs.getBoolean("transparent_navigation_bar", true);
  }

  public final void setTransparentNavigationBar(boolean value) {
    this.prefs.edit().putBoolean("transparent_navigation_bar", value).apply();
  }

  public final boolean isEnable3dTouch() {
    return this.prefs.getBoolean("enable_3d_touch", true);
  }

  public final void setEnable3dTouch(boolean value) {
    this.prefs.edit().putBoolean("enable_3d_touch", value).apply();
  }

  public final boolean isShowLeftScreen() {
    return this.prefs.getBoolean("show_left_screen", true);
  }

  public final void setShowLeftScreen(boolean value) {
    this.prefs.edit().putBoolean("show_left_screen", value).apply();
  }

  public final boolean hasMovedToNewDir() {
    return this.prefs.getBoolean("has_moved_to_new_dir", false);
  }

  public final void setMovedToNewDir() {
    // Stores only true; within this class, clear2 is the only way to clear it.
    this.prefs.edit().putBoolean("has_moved_to_new_dir", true).apply();
  }

  public final boolean isPrivacyFirstOpen() {
    // Reads true until setPrivacyOpened stores false.
    return this.prefs.getBoolean("privacy_first_open", true);
  }

  public final void setPrivacyOpened() {
    this.prefs.edit().putBoolean("privacy_first_open", false).apply();
  }

  public final String getPrivacyPassword() {
    // Returns null when no password has been stored.
    return this.prefs.getString("privacy_password", null);
  }

  public final void setPrivacyPassword(String value) {
    this.prefs.edit().putString("privacy_password", value).apply();
  }

  public final String getPrivacyAppList() {
    // Returns null when no list has been stored; this class keeps the list as one string and does
    // not parse it.
    return this.prefs.getString("privacy_app_list", null);
  }

  public final void setPrivacyAppList(String value) {
    this.prefs.edit().putString("privacy_app_list", value).apply();
  }

  public final int getWorkspaceRows() {
    // Returns 0 when nothing is stored; getWorkspaceColumns and getHotseatIconCount follow the
    // same rule.
    return this.prefs.getInt("workspace_rows", 0);
  }

  public final void setWorkspaceRows(int value) {
    this.prefs.edit().putInt("workspace_rows", value).commit();
  }

  public final int getWorkspaceColumns() {
    return this.prefs.getInt("workspace_columns", 0);
  }

  public final void setWorkspaceColumns(int value) {
    this.prefs.edit().putInt("workspace_columns", value).commit();
  }

  public final int getHotseatIconCount() {
    return this.prefs.getInt("hotseat_icon_count", 0);
  }

  public final void setHotseatIconCount(int value) {
    this.prefs.edit().putInt("hotseat_icon_count", value).commit();
  }

  public final boolean isAddNewAppToHome() {
    // Returns true until a value is stored.
    return this.prefs.getBoolean("add_new_app_to_home", true);
  }

  public final void setAddNewAppToHome(boolean value) {
    this.prefs.edit().putBoolean("add_new_app_to_home", value).apply();
  }
}
