/*
 * Round toggle for Bluetooth, drawn as a coloured circle under a white icon. A tap flips the
 * adapter through SettingsUtil and recolours at once, and a long press is handled by a separate
 * listener given this view. openBluetoothSettings is a package-level helper that launches the
 * system Bluetooth screen through a controller's context. A receiver is created on first attach,
 * registered on each attach and unregistered on detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

/**
 * BlueTooth toggle
 * 
 */
public class BlueToothController extends ImageView {

  Context context;
  private Paint paint;
  private BitmapDrawable drawable;
  private BlueToothReceiver receiver;

  /**
   * Opens the system Bluetooth settings screen.
   */
  static void openBluetoothSettings(BlueToothController controller) {
    Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
    SettingsUtil.startSettingsActivity(controller.context, intent);
  }

  public BlueToothController(Context context) {
    super(context);
    init(context);
  }

  public BlueToothController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BlueToothController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    drawable = (BitmapDrawable) getResources().getDrawable(
        R.drawable.cm_menu_bluetooth_icon_white);
    setOnClickListener(new BlueToothClickListener(this));
    setOnLongClickListener(new BlueToothLongClickListener(this));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Centre and radius both come from the width: a 96-pixel-wide view gets radius 48 centred at
    // (48, height/2).
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    drawable.setBounds(0, 0, getWidth(), getHeight());
    drawable.draw(canvas);
  }

  public final void refreshColor() {
    if (SettingsUtil.isBluetoothEnabled()) {
      // Opaque blue when enabled, otherwise the translucent white idle fill.
      paint.setColor(0xFF007AFF);
    } else {
      paint.setColor(0x33FFFFFF);
    }
    invalidate();
  }

  public final void toggleBluetooth() {
    SettingsUtil.setBluetoothEnabled(!SettingsUtil.isBluetoothEnabled());
    // refreshColor reads the adapter state again instead of assuming the flip above succeeded.
    refreshColor();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (receiver == null) {
      receiver = new BlueToothReceiver(this);
    }
    // The receiver object is created once and registered again on every attach, so attach and
    // detach must alternate.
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
