/*
 * Shows whether the ringer is silent and switches between silent and normal on a tap through
 * SilentClickListener, with a long press handled by SilentLongClickListener. initHelper reads the
 * ringer mode through ActivityHelper and swaps the background and icon; toggle changes the mode
 * and then calls initHelper. A SilentBrightnessReceiver is created on first attach, registered on
 * each attach and unregistered on detach.
 */
package com.brironia.menu.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class SilentController extends AnimationRelativeLayout {
    private ImageView icon;
    private SilentBrightnessReceiver receiver;
    Context context;

    public SilentController(Context context) {
        super(context);
        initView(context);
    }

    public SilentController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SilentController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = View.inflate(this.context, R.layout.y, this);
        icon = (ImageView) v.findViewById(R.id.cb);
        setOnClickListener(new SilentClickListener(this));
        setOnLongClickListener(new SilentLongClickListener(this));
    }

    public final void initHelper() {
        // Ringer mode 0 is AudioManager.RINGER_MODE_SILENT, so vibrate and normal both show the
        // off pair.
        boolean enabled = ActivityHelper.getRingerMode(context) == 0;
        if (enabled) {
            setBackgroundResource(R.drawable.a2);
            icon.setImageResource(R.drawable.d1);
        }
        else
        {
            setBackgroundResource(R.drawable.s);
            icon.setImageResource(R.drawable.d0);
        }
    }

    public final void toggle() {
        final NotificationManager notificationManager = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Changing the ringer mode needs Do Not Disturb access
        if ((Build.VERSION.SDK_INT >= 24) && !notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                try { context.startActivity(intent); } catch (Exception ex) { }
                // Without that access the tap only opens the access screen and returns, leaving
                // the ringer unchanged; a failure to start the screen is ignored.
                return;

        }
        // Any mode other than silent goes to silent and silent goes to normal: from vibrate one
        // tap gives silent and a second gives normal, so vibrate is never restored.
        if (ActivityHelper.getRingerMode(context) != 0)
        {
            ActivityHelper.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
        }
        else
        {
            ActivityHelper.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
        }
        // Repaints from the mode as read back, not from the mode requested.
        initHelper();
    }

    /** The sound settings, on a long press. */
    public final void openSilent() {
        ActivityHelper.startActivitySafely(context, new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS));
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver == null)
        {
            this.receiver = new SilentBrightnessReceiver(this);
        }
        receiver.register();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.receiver != null) {
            receiver.controller.context.unregisterReceiver(receiver);
        }
    }
}
