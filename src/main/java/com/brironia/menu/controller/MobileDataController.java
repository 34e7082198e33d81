/*
 * Draws a round mobile-data tile whose fill color shows whether cellular data is on, and acts on
 * it when tapped through MobileDataClickListener, with long presses going to
 * MobileDataLongClickListener. Nothing is inflated: onDraw paints a filled circle with the shared
 * paint and then the icon over the whole view, so every state change recolors the paint and
 * invalidates. initHelper and toggle both check the SIM first and do nothing more while airplane
 * mode is on. A MobileDataReceiver is created once, registered on each attach and unregistered on
 * detach.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AndroidVersionHelper;
import com.brironia.ToastUtil;
import com.brironia.menu.view.AnimationImageView;

import java.lang.reflect.Method;

public class MobileDataController extends AnimationImageView {
    private Paint paint = null;
    private BitmapDrawable iconDrawable;
    private MobileDataReceiver receiver;
    Context context;

    public MobileDataController(Context context) {
        super(context);
        initView(context);
    }

    public MobileDataController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileDataController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The drawable must be a BitmapDrawable, otherwise this cast throws during construction.
        iconDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.cx);
        setOnClickListener(new MobileDataClickListener(this));
        setOnLongClickListener(new MobileDataLongClickListener(this));
    }

    /**
     * Opaque green when on; 0x33ffffff is white at alpha 0x33, about 20% opacity, when off.
     */
    private void updateColor(boolean isEnabled) {
        if(isEnabled) {
            paint.setColor(0xff4cd964);
        }
        else {
            paint.setColor(0x33ffffff);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius is half the width, so a 100 by 100 view gets a circle centered at (50, 50)
        // with radius 50 that exactly fills it; the height plays no part in the radius.
        canvas.drawCircle(cx, cy, cx, paint);
        iconDrawable.setBounds(0, 0, getWidth(), getHeight());
        iconDrawable.draw(canvas);
    }

    public final void initHelper() {
        TelephonyManager telephony = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
        int simState = telephony.getSimState();
        // An absent or unknown SIM counts as off whatever the data setting says.
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            updateColor(false);
        }
        else if (!ActivityHelper.isAirplaneModeOn(context)) {
            updateColor(ActivityHelper.isMobileDataOn(context));
        }
    }

    public final void toggle() {
        TelephonyManager telephony = (TelephonyManager)(context.getSystemService(Context.TELEPHONY_SERVICE));
        int simState = telephony.getSimState();
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            ToastUtil.show2(context, R.string.jc, 1);
            updateColor(false);
        }
        else if (!ActivityHelper.isAirplaneModeOn(context)) {
            final boolean isEnabled = ActivityHelper.isMobileDataOn(context);
            // On Lollipop and later the tile does not change data itself; it only opens the
            // roaming settings screen.
            if (AndroidVersionHelper.isLollipopOrLater()) {
                openRoamingSettings();
            }
            else {
                ConnectivityManager dataManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Hidden API, reached by reflection
                try {
                    // The method is looked up on the manager's runtime class; any failure, such as
                    // the method not existing, is printed and leaves data unchanged.
                    Method dataMtd = dataManager.getClass().getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                    dataMtd.invoke(dataManager, !isEnabled);
                }
                catch (Exception e) { e.printStackTrace(); }
            }
            // Trace: with data on, isEnabled is true; on Lollipop or later the color stays on
            // because only a settings screen opened, while before Lollipop it turns to the off
            // color to match the switch to false.
            updateColor(AndroidVersionHelper.isLollipopOrLater() ? isEnabled : !isEnabled);
        }
    }

    final void openRoamingSettings() {
        Context context = this.context;
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        try { context.startActivity(intent); } catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver == null) {
            this.receiver = new MobileDataReceiver(this);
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
