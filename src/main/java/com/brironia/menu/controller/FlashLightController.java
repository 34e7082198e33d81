/*
 * Renders a flashlight tile that asks FlashLightControlService to flip the torch and paints itself
 * from that service's static torchOn flag. A tap goes through FlashLightClickListener, which holds
 * this controller. toggle starts the service and repaints, while initHelper repaints from the flag
 * as it stands. A FlashLightReceiver is created on first attach, registered on every attach and
 * unregistered on detach, so it listens only while the tile is on screen.
 */
package com.brironia.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;
import com.brironia.FlashlightActions;
import com.brironia.flashlight.FlashLightControlService;
import com.brironia.menu.view.AnimationRelativeLayout;

public class FlashLightController extends AnimationRelativeLayout {
    private ImageView icon;
    private FlashLightReceiver receiver;
    Context context;

    public FlashLightController(Context context) {
        super(context);
        initView(context);
    }

    public FlashLightController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlashLightController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = View.inflate(this.context, R.layout.y, this);
        icon = (ImageView) v.findViewById(R.id.cb);
        setOnClickListener(new FlashLightClickListener(this));
    }

    /**
     * Sets one background and icon pair when isEnabled is true and the other pair when false,
     * changing both views together so they never disagree.
     */
    private void updateBackground(boolean isEnabled) {
        if (isEnabled) {
            setBackgroundResource(R.drawable.a2);
            icon.setImageResource(R.drawable.ct);
        } else {
            setBackgroundResource(R.drawable.s);
            icon.setImageResource(R.drawable.cs);
        }
    }

    public final void initHelper() {
        updateBackground(FlashLightControlService.torchOn);
    }

    public final void toggle() {
        Intent i = new Intent();
        i.setClass(context, FlashLightControlService.class);
        i.setAction(FlashlightActions.ACTION_LAYER2_SERVICE);
        // startService returns before the service has run, so torchOn still holds the old value at
        // the repaint below, which is why it is negated there.
        context.startService(i);
        // The service flips the torch; show the state it is about to switch to
        updateBackground(!FlashLightControlService.torchOn);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is kept after detach and reused, so each attach and detach cycle registers
        // and unregisters the same instance.
        if (this.receiver == null) {
            this.receiver = new FlashLightReceiver(this);
        }
        receiver.register();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(receiver.controller.context).unregisterReceiver(receiver);
        }
    }
}
