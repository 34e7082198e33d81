/*
 * Shows whether screen auto-rotation is off and flips the ACCELEROMETER_ROTATION system setting on
 * a tap through RotationClickListener. toggle writes the setting and initHelper repaints from it,
 * while a RotationObserver watches that setting's URI so changes made elsewhere also repaint the
 * tile. The observer and a RotationReceiver are created on first attach, registered on each attach
 * and both released on detach.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationRelativeLayout;

public class RotationController extends AnimationRelativeLayout {
    private ImageView icon;
    private RotationObserver observer;
    private RotationReceiver receiver;
    Context context;

    public RotationController(Context context) {
        super(context);
        initView(context);
    }

    public RotationController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RotationController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = View.inflate(this.context, R.layout.y, this);
        icon = (ImageView) v.findViewById(R.id.cb);
        setOnClickListener(new RotationClickListener(this));
    }

    public final void initHelper() {
        // Highlighted while the rotation is locked
        boolean enabled = !ActivityHelper.isAutoRotationOn(context);
        if (enabled) {
            setBackgroundResource(R.drawable.a2);
            icon.setImageResource(R.drawable.cz);
        }
        else {
            setBackgroundResource(R.drawable.s);
            icon.setImageResource(R.drawable.cy);
        }
    }

    public final void toggle() {
        boolean isEnabled = ActivityHelper.isAutoRotationOn(context);
        Context context = this.context;
        try {
            boolean enabled = !isEnabled;
            // The setting stores 1 for auto-rotate on and 0 for off; writing system settings can
            // throw, for example a SecurityException without permission, and the exception is only
            // printed.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
        }
        catch (Exception ex) { ex.printStackTrace(); }
        // Repaints from the stored setting rather than from the value just written, so a failed
        // write leaves the tile showing the real state.
        initHelper();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.observer == null)
        {
            // new Handler() binds to the calling thread's looper, here the UI thread, so onChange
            // runs where views may be touched.
            this.observer = new RotationObserver(this, new Handler());
        }
        if (this.receiver == null) {
            this.receiver = new RotationReceiver(this);
        }
        // notifyForDescendants is false, so only this exact setting URI triggers the observer.
        observer.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);
        receiver.register();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.observer != null) {
            observer.resolver.unregisterContentObserver(observer);
        }
        if (this.receiver != null) {
            receiver.controller.context.unregisterReceiver(receiver);
        }
    }
}
