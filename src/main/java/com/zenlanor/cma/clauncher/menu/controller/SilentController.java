/*
 * Menu toggle for silent ringer mode, shown as selected only when the ringer mode is exactly
 * silent. A tap runs toggleSilentMode, which on API 24 and up first needs notification policy
 * access and otherwise switches between silent and normal through SettingsUtil. A long press goes
 * to a separate listener, and openSoundSettings launches the system sound screen for a given
 * controller. A receiver is created on first attach, registered on each attach and unregistered on
 * detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

/**
 * silent toggle
 * 
 */
public class SilentController extends RelativeLayout {

  Context context;
  private ImageView icon;
  private SilentReceiver receiver;

  /**
   * Opens the system sound settings screen.
   */
  static void openSoundSettings(SilentController controller) {
    SettingsUtil.startSettingsActivity(controller.context, new Intent("android.settings.SOUND_SETTINGS"));
  }

  public SilentController(Context context) {
    super(context);
    init(context);
  }

  public SilentController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SilentController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context, R.layout.cm_menu_common_items_layout,
        this);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
    setOnClickListener(new SilentClickListener(this));
    setOnLongClickListener(new SilentLongClickListener(this));
  }

  public final void refreshIcon() {
    // Vibrate mode is not silent, so it shows the normal background and off icon.
    boolean isSilent = (SettingsUtil.getRingerMode(context) == AudioManager.RINGER_MODE_SILENT);
    if (isSilent) {
      setBackgroundResource(R.drawable.cm_menu_selected_bg);
      icon.setImageResource(R.drawable.cm_menu_silent_on_icon);
    } else {
      setBackgroundResource(R.drawable.cm_menu_normal_bg);
      icon.setImageResource(R.drawable.cm_menu_silent_off_icon);
    }
  }

  public final void toggleSilentMode() {
    final NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    final boolean isBeyondNougat = Build.VERSION.SDK_INT >= 24;

    // The && short-circuits, so isNotificationPolicyAccessGranted is only called from API 24.
    // Without the grant the system can reject ringer changes that touch Do Not Disturb, so the
    // user is sent to the access screen instead.
    if (isBeyondNougat && !notificationManager.isNotificationPolicyAccessGranted()) {
      final Intent intent = new Intent(
          Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
      try {
        context.startActivity(intent);
      } catch (final Exception e) {
        // ignore
      }
      // The tap ends here with the ringer mode and icon unchanged, and a later tap after access is
      // granted does the switch.
      return;
    } else {
      final int mode = SettingsUtil.getRingerMode(context);
      // Any mode other than silent goes to silent, and silent goes to normal. So vibrate becomes
      // silent, and vibrate is never restored by this toggle.
      if (AudioManager.RINGER_MODE_SILENT != mode) {
        SettingsUtil.setRingerMode(context,
            AudioManager.RINGER_MODE_SILENT);
      } else {
        SettingsUtil.setRingerMode(context,
            AudioManager.RINGER_MODE_NORMAL);
      }
      refreshIcon();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (receiver == null) {
      receiver = new SilentReceiver(this);
    }
    receiver.register();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (receiver != null) {
      // Removes the receiver registered on attach, so a later attach can register the same
      // instance again.
      receiver.controller.context.unregisterReceiver(receiver);
    }
  }
}
