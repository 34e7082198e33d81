/*
 * Draws a round quick-settings button for airplane mode and reacts to taps on it. init loads the
 * white airplane icon and wires a click listener. onDraw paints a filled circle in the current
 * paint colour and lays the icon over it, and refreshColor picks that colour from the system
 * airplane setting. toggleAirplaneMode either opens a system settings screen or sends a broadcast
 * and changes mobile data, then recolours in both cases. A receiver is created on first attach,
 * registered on every attach and unregistered on detach.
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
 * 
 * Air mode toggle
 *
 */
public class AirModeController extends ImageView {

  Context context;
  private Paint paint;
  private BitmapDrawable drawable;
  private AirModeReceiver receiver;
  public AirModeController(Context context) {
    super(context);
    init(context);
  }

  public AirModeController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AirModeController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    // The cast requires the resource to be a bitmap drawable; any other drawable type would throw
    // a ClassCastException here.
    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.cm_menu_airplane_icon_white);
    setOnClickListener(new AirModeClickListener(this));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The circle is centred and sized from the width only: a 96x96 view gives centre (48,48) and
    // radius 48, and integer division gives the same values for a width of 97. A view shorter than
    // it is wide clips the circle.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    drawable.setBounds(0, 0, getWidth(), getHeight());
    drawable.draw(canvas);
  }

  public final void refreshColor() {
    if (SettingsUtil.isAirplaneModeOn(context)) {
      // Opaque orange when airplane mode is on, otherwise white at alpha 0x33, about 20 percent,
      // as the idle fill.
      paint.setColor(0xFFFF9500);
    } else {
      paint.setColor(0x33FFFFFF);
    }
    invalidate();
  }

  public final void toggleAirplaneMode() {
    // When the platform check holds, the mode is not changed directly. The user is sent to the
    // airplane mode settings screen, and if launching that throws, to the wireless settings
    // screen.
    if (com.zenlanor.cma.clauncher.compat.PlatformCompat.shouldOpenAirplaneModeSettings()) {
      boolean result = true;
      try {
        Intent t = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
        context.startActivity(t);
      } catch (Exception e) {
        result = false;
      }
      if (!result) {
        try {
          Intent intent = new Intent();
          intent.setAction("android.settings.WIRELESS_SETTINGS");
          context.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      boolean isAirplaneModeOn = SettingsUtil.isAirplaneModeOn(context);
      Intent intent = new Intent();
      intent.setAction("com.android.close3g");
      context.sendBroadcast(intent);
      // Mobile data is switched off when airplane mode is currently off, and on when it is on.
      SettingsUtil.setMobileData(context,
          isAirplaneModeOn ? true : false);
    }
    // In the settings branch the system value has not changed yet, so this shows the current
    // state.
    refreshColor();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The receiver is reused across attach cycles, but register runs on each attach, so each
    // attach needs a matching detach before the next one.
    if (receiver == null) {
      receiver = new AirModeReceiver(this);
    }
    receiver.register();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (receiver != null) {
      // Unregisters the same receiver instance kept in the field. Without this it would stay
      // registered after the view leaves the window.
      receiver.controller.context.unregisterReceiver(receiver);
    }
  }
}
