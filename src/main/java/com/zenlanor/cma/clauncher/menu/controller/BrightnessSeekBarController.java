/*
 * Vertical brightness slider for the menu. init inflates its layout, sets the thumb icon, takes
 * the bar's maximum from SettingsUtil.getMaxBrightness and its progress from the current system
 * brightness, then attaches a change listener built on this view. refreshProgress re-reads the
 * system value and is called by AutoBrightnessController whenever the mode icon changes.
 * setAutoController stores that controller in a package-visible field.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

public class BrightnessSeekBarController extends RelativeLayout {

  Context context;
  private VerticalSeekBar seekBar;
  private ImageView icon;
  /**
   * Kept so refreshProgress can read brightness without looking up the resolver again. It is
   * package-visible.
   */
  ContentResolver resolver;
  AutoBrightnessController autoController;

  public BrightnessSeekBarController(Context context) {
    super(context);
    init(context);
  }

  public BrightnessSeekBarController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BrightnessSeekBarController(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context,
        R.layout.cm_menu_brightness_seek_bar_layout, this);
    seekBar = (VerticalSeekBar) view
        .findViewById(R.id.cm_menu_brightness_seek_bar);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
    icon.setImageResource(R.drawable.cm_menu_brightness_seek_bar_thumb);
    resolver = this.context.getContentResolver();
    int curBrightness = SettingsUtil.getBrightness(resolver);
    // The maximum is applied before the progress so the current brightness is set against the
    // device's range.
    seekBar.setMax(SettingsUtil.getMaxBrightness());
    if (curBrightness != seekBar.getProgress()) {
      seekBar.setProgress(curBrightness);
    }
    seekBar.setOnVerticalSeekBarChangeListener(new BrightnessSeekBarChangeListener(this));
  }

  public final void setAutoController(AutoBrightnessController controller) {
    this.autoController = controller;
  }

  public final void refreshProgress() {
    int curBrightness = SettingsUtil.getBrightness(resolver);
    // Mode 1 is Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC. In that mode the bar is moved to
    // 100 whatever the stored brightness, so a stored 40 still shows as 100.
    if (SettingsUtil.getBrightnessMode(context) == 1) {
      curBrightness = 100;
    }
    seekBar.setProgress(curBrightness);
  }
}
