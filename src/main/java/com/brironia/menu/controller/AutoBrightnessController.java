/*
 * An auto-brightness tile inflated from a layout. initHelper reads the system brightness mode,
 * shows the on or off background and icon, and then asks the linked slider to resync. toggleMode
 * switches manual (0) to automatic (1) and back, then refreshes; any other mode value is left
 * unchanged but still refreshes. An AutoBrightnessReceiver is registered on attach and
 * unregistered on detach.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class AutoBrightnessController extends AnimationRelativeLayout {
    Context context;
    private AutoBrightnessReceiver receiver;
    private ImageView icon;
    private BrightnessSeekBarController brightnessSeekBar;

    public AutoBrightnessController(Context context) {
        super(context);
        init(context);
    }

    public AutoBrightnessController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoBrightnessController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        
        // With this view as root, the layout's children are added to this view and v is this view
        // itself.
        View v=View.inflate(this.context, R.layout.y, this);
        icon = (ImageView) v.findViewById(R.id.cb);
        setOnClickListener(new AutoBrightnessClickListener(this));
    }

    public final void initHelper() {
        boolean isAutoBrightness = false;
        // Any nonzero mode counts as automatic here, while toggleMode acts only on exactly 0 or 1.
        if (ActivityHelper.getBrightnessMode(context) != 0) {
            isAutoBrightness = true;
        }
        if (isAutoBrightness) {
            setBackgroundResource(R.drawable.a2);
            icon.setImageResource(R.drawable.cp);
        } else {
            setBackgroundResource(R.drawable.s);
            icon.setImageResource(R.drawable.co);
        }

        // Stays null until setSeekBar is called; MenuPanel links it right after the panel is
        // built.
        if (brightnessSeekBar != null) {
            brightnessSeekBar.syncProgress();
        }
    }

    //MODE:
    //Manual Brightness = 0;
    //Automatic Brightness = 1;
    public final void toggleMode() {
        int mode = ActivityHelper.getBrightnessMode(context);
        if (mode == 0) {
            //Set to Auto mode
            try {
                // Writing system settings needs the WRITE_SETTINGS permission; if the write fails,
                // the error is printed and the refresh below shows the unchanged mode.
                Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mode == 1) {
            //Set to manual mode
            ActivityHelper.setManualBrightnessMode(context);
        }
        initHelper();
    }

    public final void setSeekBar(BrightnessSeekBarController seekbar) {
        brightnessSeekBar = seekbar;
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

        if (receiver != null) {
            AutoBrightnessReceiver brightnessReceiver = receiver;
            // Unregisters through the receiver's controller context, which is this view's own
            // context.
            brightnessReceiver.controller.context.unregisterReceiver(brightnessReceiver);
        }
    }
}
