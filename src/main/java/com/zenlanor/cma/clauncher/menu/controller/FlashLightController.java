/*
 * Menu toggle for the flashlight, which FlashLightService runs rather than this view. A tap sends
 * the service a toggle intent and redraws the icon for the state expected afterwards, while
 * refreshIcon reads the service's static isFlashOn flag instead. A receiver is created on first
 * attach, registered on each attach, and unregistered from LocalBroadcastManager on detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.flashlight.FlashLightActions;
import com.zenlanor.cma.flashlight.FlashLightService;

/**
 * FlashLight toggle
 * 
 */
public class FlashLightController extends RelativeLayout {

  Context context;
  private ImageView icon;
  private FlashLightReceiver receiver;

  public FlashLightController(Context context) {
    super(context);
    init(context);
  }

  public FlashLightController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FlashLightController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context, R.layout.cm_menu_common_items_layout,
        this);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
    setOnClickListener(new FlashLightClickListener(this));
  }

  /**
   * Background and icon are always set together, so the selected background appears only with the
   * on icon.
   */
  private void updateIcon(boolean on) {
    if (on) {
      setBackgroundResource(R.drawable.cm_menu_selected_bg);
      icon.setImageResource(R.drawable.cm_menu_flash_light_on_icon);
    } else {
      setBackgroundResource(R.drawable.cm_menu_normal_bg);
      icon.setImageResource(R.drawable.cm_menu_flash_light_off_icon);
    }
  }

  public final void refreshIcon() {
    updateIcon(FlashLightService.isFlashOn);
  }

  public final void toggleFlashLight() {
    Intent i = new Intent();
    i.setClass(context, FlashLightService.class);
    i.setAction(FlashLightActions.ACTION_TOGGLE);
    context.startService(i);
    // startService is handled asynchronously, so isFlashOn still holds the old value here and the
    // icon is drawn from its inverse. For example, when the flag is false the on icon shows at
    // once.
    updateIcon(!FlashLightService.isFlashOn);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (receiver == null) {
      receiver = new FlashLightReceiver(this);
    }
    receiver.register();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (receiver != null) {
      // Removal goes through LocalBroadcastManager rather than the context, so the receiver must
      // be registered with that same manager for this to remove it.
      LocalBroadcastManager.getInstance(receiver.controller.context).unregisterReceiver(receiver);
    }
  }
}
