/*
 * Square menu toggle that switches screen brightness between automatic and manual. It inflates the
 * shared item layout and shows an icon and background that refreshIcon chooses from the system
 * brightness mode; a click flips the mode through toggleAutoBrightness. An optional linked
 * BrightnessSeekBarController, set with setSeekBarController, is told to refresh its progress
 * whenever the icon is refreshed. A receiver is created on first attach, registered on each attach
 * and unregistered on detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

/**
 * Auto brightness toggle
 * 
 */
public class AutoBrightnessController extends RelativeLayout {

  Context context;
  private ImageView icon;
  private BrightnessSeekBarController seekBarController;
  private AutoBrightnessReceiver receiver;

  public AutoBrightnessController(Context context) {
    super(context);
    init(context);
  }

  public AutoBrightnessController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AutoBrightnessController(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context, R.layout.cm_menu_common_items_layout,
        this);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
    setOnClickListener(new AutoBrightnessClickListener(this));
  }

  public final void refreshIcon() {
    // Any mode other than manual counts as automatic, so an unexpected value still shows the
    // selected background and auto icon.
    boolean isAutoBrightness = (SettingsUtil.getBrightnessMode(context) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    if (isAutoBrightness) {
      setBackgroundResource(R.drawable.cm_menu_selected_bg);
      icon.setImageResource(R.drawable.cm_menu_brightness_auto_icon);
    } else {
      setBackgroundResource(R.drawable.cm_menu_normal_bg);
      icon.setImageResource(R.drawable.cm_menu_brightness_manual_icon);
    }
    // seekBarController stays null until it is set, and this check keeps refreshIcon working for a
    // toggle that has no slider linked.
    if (seekBarController != null) {
      seekBarController.refreshProgress();
    }
  }

  public final void toggleAutoBrightness() {
    final int brightnessMode = SettingsUtil.getBrightnessMode(context);
    // Only the two known modes are switched. Any other value leaves the setting unchanged, and
    // refreshIcon then shows it as automatic.
    switch (brightnessMode) {
    case Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
      SettingsUtil.setAutoBrightness(context);
      break;
    case Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:
      SettingsUtil.setManualBrightness(context);
      break;
    }
    refreshIcon();
  }

  public final void setSeekBarController(
      BrightnessSeekBarController seekBarController) {
    this.seekBarController = seekBarController;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (receiver == null) {
      receiver = new AutoBrightnessReceiver(this);
    }
    receiver.register();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes the receiver registered in onAttachedToWindow so it does not outlive the view.
    if (receiver != null) {
      receiver.controller.context.unregisterReceiver(receiver);
    }
  }
}
