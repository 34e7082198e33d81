/*
 * Draws a round Wi-Fi tile whose fill color shows whether Wi-Fi is on, and switches Wi-Fi on a tap
 * through WifiClickListener, with a long press going to WifiLongClickListener. Like the mobile
 * data tile it inflates nothing: onDraw paints a filled circle and the icon, and initHelper
 * recolors the paint and invalidates. A WifiStateReceiver is created on first attach, registered
 * on each attach and unregistered on detach.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationImageView;

public class WifiController extends AnimationImageView {
    private BitmapDrawable iconDrawable;
    private WifiStateReceiver receiver;
    private Paint paint = null;
    Context context;

    public WifiController(Context context) {
        super(context);
        initView(context);
    }

    public WifiController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WifiController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        iconDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.d4);
        setOnClickListener(new WifiClickListener(this));
        setOnLongClickListener(new WifiLongClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius is half the width, so a square view is exactly filled by the circle under the
        // stretched icon.
        canvas.drawCircle(cx, cy, cx, paint);
        iconDrawable.setBounds(0, 0, getWidth(), getHeight());
        iconDrawable.draw(canvas);
    }

    public final void initHelper() {
        if (ActivityHelper.isWifiOn(context)) {
            // Opaque blue when on, white at alpha 0x33 when off.
            paint.setColor(0xff007aff);
        } else {
            paint.setColor(0x33ffffff);
        }
        invalidate();
    }

    public final void toggle() {
        boolean isEnabled = ActivityHelper.isWifiOn(context);
        WifiManager wfm = null;
        if (context != null) {
            wfm = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
            // setWifiEnabled returns before the radio has changed state, so the initHelper call
            // below may still read the old state.
            wfm.setWifiEnabled(!isEnabled);
        }
        initHelper();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver == null) {
            this.receiver = new WifiStateReceiver(this);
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
