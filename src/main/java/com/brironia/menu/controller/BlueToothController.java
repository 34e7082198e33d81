/*
 * A round Bluetooth tile drawn like the airplane tile: a filled circle, blue when Bluetooth is on
 * and faint white when off, with the icon on top. Both a click handler and a long-click handler
 * are attached at creation, and openBluetoothSettings opens the system Bluetooth screen. toggle
 * flips the default adapter's state and refreshes. A BlueToothReceiver is registered on attach and
 * unregistered on detach.
 */
package com.brironia.menu.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.menu.view.AnimationImageView;

public class BlueToothController extends AnimationImageView {
    private BlueToothReceiver receiver;
    Context context;
    private Paint paint = null;
    private BitmapDrawable icon;

    // opens the system Bluetooth settings screen
    static void openBluetoothSettings(BlueToothController controller) {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        ActivityHelper.startActivitySafely(controller.context, intent);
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
        icon = (BitmapDrawable) getResources().getDrawable(R.drawable.cn);

        setOnClickListener(new BlueToothClickListener(this));
        setOnLongClickListener(new BlueToothLongClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is half the width, so the circle fits only a view no wider than it is tall;
        // odd sizes lose half a pixel to integer division.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);

        icon.setBounds(0, 0, getWidth(), getHeight());
        icon.draw(canvas);
    }

    public final void initHelper() {
        boolean bluetoothEnabled = ActivityHelper.isBluetoothEnabled();
        if (bluetoothEnabled) {
            // 0xFF007AFF is opaque blue; 0x33FFFFFF is white at about 20 percent alpha.
            paint.setColor(0xFF007AFF);
        } else {
            paint.setColor(0x33FFFFFF);
        }

        this.invalidate();
    }

    public final void toggle() {
        boolean bluetoothEnabled = ActivityHelper.isBluetoothEnabled();
        // The target state is the inverse of what ActivityHelper reports right now.
        boolean enable = !bluetoothEnabled;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // On a device without Bluetooth the default adapter is null, and toggle only refreshes.
        if (adapter != null) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }

        // BluetoothAdapter.enable and disable start the change asynchronously, so this refresh can
        // still read the old state.
        initHelper();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The receiver is created once and reused, and it is registered on every attach.
        if (receiver == null) {
            receiver = new BlueToothReceiver(this);
        }

        receiver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (receiver != null) {
            BlueToothReceiver blueToothReceiver = receiver;
            blueToothReceiver.controller.context.unregisterReceiver(blueToothReceiver);
        }
    }
}
