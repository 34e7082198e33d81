/*
 * Shows whether the GPS location provider is on and sends the user to the system location settings
 * to change it; the tile reads the provider state but never writes it. initHelper reads the secure
 * setting and swaps the background and icon, and openSettings launches the settings screen and
 * then repaints. A tap goes to GpsClickListener and a long press to GpsLongClickListener, both
 * holding this controller. A GpsReceiver is created on first attach, registered on each attach and
 * unregistered from the context on detach.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;
import com.brironia.menu.view.AnimationRelativeLayout;

public class GPSController extends AnimationRelativeLayout {
    private ImageView icon;
    private GpsReceiver receiver;
    Context context;

    public GPSController(Context context) {
        super(context);
        initView(context);
    }

    public GPSController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GPSController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = View.inflate(this.context, R.layout.y, this);
        icon = (ImageView) v.findViewById(R.id.cb);
        setOnClickListener(new GpsClickListener(this));
        setOnLongClickListener(new GpsLongClickListener(this));
    }

    public final void initHelper() {
        // Only LocationManager.GPS_PROVIDER is queried, so network-based location being on still
        // shows the off pair.
        boolean enabled = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
        if (enabled) {
            setBackgroundResource(R.drawable.a2);
            icon.setImageResource(R.drawable.cv);
        }
        else {
            setBackgroundResource(R.drawable.s);
            icon.setImageResource(R.drawable.cu);
        }
    }

    public final void openSettings() {
        Context context = this.context;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // startActivity returns before the user acts, and a failure such as no matching activity
        // is only printed, so the repaint after it shows the state as it was.
        try { context.startActivity(intent); } catch (Exception ex) { ex.printStackTrace(); }
        initHelper();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver == null) {
            this.receiver = new GpsReceiver(this);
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
