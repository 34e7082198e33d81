/*
 * A round airplane-mode tile: onDraw fills a circle whose colour reflects the setting and draws
 * the icon on top. initHelper reads the current mode, picks orange for on or faint white for off,
 * and redraws. On platforms that isModernAndroid accepts, toggle opens the airplane or wireless
 * settings screen; otherwise it sends a broadcast, and in both cases it then refreshes. An
 * AirModeReceiver is registered when the tile attaches to a window and unregistered when it
 * detaches.
 */
package com.brironia.menu.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.AttributeSet;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AndroidVersionHelper;
import com.brironia.menu.view.AnimationImageView;

public class AirModeController extends AnimationImageView {
    private AirModeReceiver receiver;
    Context context;
    private Paint paint = null;
    private BitmapDrawable icon;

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
        icon = (BitmapDrawable) getResources().getDrawable(R.drawable.cm);

        setOnClickListener(new AirModeClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is centred with a radius of half the width, so it fits only when width does
        // not exceed height. For example, a 120 px square gives centre (60,60) and radius 60; odd
        // sizes lose the half pixel to integer division.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,  paint);

        // The icon is stretched over the whole view and drawn after the circle, so it sits on top.
        icon.setBounds(0, 0, getWidth(), getHeight());
        icon.draw(canvas);
    }

    @SuppressWarnings("deprecation")
	public final void initHelper() {
        boolean airplaneModeOn = ActivityHelper.isAirplaneModeOn(context);

        if (airplaneModeOn) {
            // 0xFFFF9500 is opaque orange; 0x33FFFFFF is white at alpha 0x33, about 20 percent.
            paint.setColor(0xFFFF9500);
        } else {
            paint.setColor(0x33FFFFFF);
        }

        // invalidate schedules onDraw so that the new fill colour shows.
        this.invalidate();
    }

    @SuppressLint("InlinedApi")
	public final void toggle() {
        // On this path the tile does not switch the mode itself; it opens a settings screen and
        // falls back to the wireless settings screen if the airplane screen fails to start.
        if (AndroidVersionHelper.isModernAndroid()) {
            boolean started = false;
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                context.startActivity(intent);
                started = true;
            } catch (Exception e) {
            }

            if (!started) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            ActivityHelper.isAirplaneModeOn(context);

            Intent intent = new Intent();
            intent.setAction("com.android.close3g");
            // Sends the custom action to any receiver registered for it.
            context.sendBroadcast(intent);
        }

        // Runs right after the screen is launched, before the user can change anything, so the
        // tile still shows the old state.
        initHelper();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is created once and reused across attach and detach cycles; it is
        // registered on every attach.
        if (receiver == null) {
            receiver = new AirModeReceiver(this);
        }

        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            AirModeReceiver airModeReceiver = receiver;
            // Unregisters through the receiver's controller context, which is this view's own
            // context.
            airModeReceiver.controller.context.unregisterReceiver(airModeReceiver);
        }
    }
}
