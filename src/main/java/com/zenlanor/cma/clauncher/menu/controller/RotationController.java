/*
 * Menu toggle for the rotation lock, shown as selected when auto-rotate is off. A tap inverts the
 * auto-rotate setting through SettingsUtil and refreshes the icon. Besides a broadcast receiver,
 * it watches the accelerometer_rotation system setting with a content observer built on a Handler
 * for the attaching thread. Both are created once, registered on every attach and unregistered on
 * detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

/**
 * Rotation lock toggle
 * 
 */
public class RotationController extends RelativeLayout {

  Context context;
  private ImageView icon;
  private RotationObserver observer;
  private RotationReceiver receiver;

  public RotationController(Context context) {
    super(context);
    init(context);
  }

  public RotationController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public RotationController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context, R.layout.cm_menu_common_items_layout,
        this);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
    setOnClickListener(new RotationClickListener(this));
  }

  public final void refreshIcon() {
    // Locked is the inverse of auto-rotate, so auto-rotate on shows the normal background and
    // unlocked icon.
    boolean isLocked = !SettingsUtil.isAutoRotate(context);
    if (isLocked) {
      setBackgroundResource(R.drawable.cm_menu_selected_bg);
      icon.setImageResource(R.drawable.cm_menu_rotation_locked_icon);
    } else {
      setBackgroundResource(R.drawable.cm_menu_normal_bg);
      icon.setImageResource(R.drawable.cm_menu_rotation_unlocked_icon);
    }
  }

  public final void toggleRotation() {
    final boolean autoRotate = SettingsUtil.isAutoRotate(context);
    SettingsUtil.setAutoRotate(context, !autoRotate);
    refreshIcon();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (observer == null) {
      // new Handler() binds to the looper of the thread running onAttachedToWindow, so observer
      // callbacks arrive on that thread.
      observer = new RotationObserver(this, new Handler());
    }
    if (receiver == null) {
      receiver = new RotationReceiver(this);
    }
    // The false argument means only changes to this exact setting URI are reported, not to URIs
    // below it.
    observer.resolver.registerContentObserver(
        Settings.System.getUriFor("accelerometer_rotation"), false, observer);
    receiver.register();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (observer != null) {
      // Both listeners must be removed; a leftover observer would keep this view reachable from
      // the content resolver after detach.
      observer.resolver.unregisterContentObserver(observer);
    }
    if (receiver != null) {
      receiver.controller.context.unregisterReceiver(receiver);
    }
  }
}
