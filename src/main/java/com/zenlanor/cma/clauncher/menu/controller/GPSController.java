/*
 * Menu toggle for location. refreshIcon chooses the background and icon from
 * SettingsUtil.isGpsEnabled. A tap calls toggleGps, which leaves the switch to
 * SettingsUtil.toggleGps and re-reads the state, and a long press goes to a separate listener.
 * openLocationSettings launches the system location screen through a controller's context. A
 * receiver is created on first attach, registered on each attach and unregistered on detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

/**
 * GPS toggle
 * 
 */
public class GPSController extends RelativeLayout {

  Context context;
  private ImageView icon;
  private GPSReceiver receiver;

  /**
   * Opens the system location settings screen.
   */
  static void openLocationSettings(GPSController controller) {
    SettingsUtil.startSettingsActivity(controller.context, new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
  }

  public GPSController(Context context) {
    super(context);
    init(context);
  }

  public GPSController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GPSController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context, R.layout.cm_menu_common_items_layout,
        this);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
    setOnClickListener(new GPSClickListener(this));
    setOnLongClickListener(new GPSLongClickListener(this));
  }

  public final void refreshIcon() {
    boolean isGpsEnabled = SettingsUtil.isGpsEnabled(context);
    if (isGpsEnabled) {
      setBackgroundResource(R.drawable.cm_menu_selected_bg);
      icon.setImageResource(R.drawable.cm_menu_gps_on_icon);
    } else {
      setBackgroundResource(R.drawable.cm_menu_normal_bg);
      icon.setImageResource(R.drawable.cm_menu_gps_off_icon);
    }
  }

  public final void toggleGps() {
    SettingsUtil.toggleGps(context);
    // The icon comes from re-reading the setting, not from inverting the old value, so a toggle
    // that does not change the setting leaves the icon as it was.
    refreshIcon();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (receiver == null) {
      receiver = new GPSReceiver(this);
    }
    // The same receiver is registered on every attach and must be unregistered by
    // onDetachedFromWindow between attaches.
    receiver.register();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (receiver != null) {
      receiver.controller.context.unregisterReceiver(receiver);
    }
  }
}
