/*
 * Round toggle for mobile data, drawn like the other circle toggles, with a green fill when on.
 * refreshState and toggleMobileData both check the SIM first: with no SIM or an unknown SIM state
 * the circle goes grey, and a tap also shows a toast. With a SIM but airplane mode on, neither
 * method changes anything. Otherwise a tap either opens the data roaming settings screen or flips
 * the data state through SettingsUtil, depending on a platform check. A receiver is created on
 * first attach, registered on each attach and unregistered on detach.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.ToastHelper;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.SettingsUtil;

/**
 * 
 * Mobile data switching control
 *
 */
public class MobileDataController extends ImageView {

	Context context;

	private Paint paint;
	private BitmapDrawable drawable;
	private MobileDataReceiver receiver;

	public MobileDataController(Context context) {
		super(context);
		init(context);
	}

	public MobileDataController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MobileDataController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		drawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.cm_menu_moblie_data_icon_white);
		setOnClickListener(new MobileDataClickListener(this));
		setOnLongClickListener(new MobileDataLongClickListener(this));
	}

	/**
	 * true gives opaque green and false gives the translucent white idle fill, followed by a
	 * redraw.
	 */
	private void refreshColor(boolean checked) {
		if (checked) {
			paint.setColor(0xFF4CD964);
		} else {
			paint.setColor(0x33FFFFFF);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				paint);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}

	public final void refreshState() {
		final TelephonyManager telMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final int simState = telMan.getSimState();
		if (simState == TelephonyManager.SIM_STATE_ABSENT
				|| simState == TelephonyManager.SIM_STATE_UNKNOWN) {
			refreshColor(false);
		} else if (!SettingsUtil.isAirplaneModeOn(context)) {
			refreshColor(SettingsUtil.isMobileDataEnabled(context));
		}
	}

	public final void toggleMobileData() {
		final TelephonyManager telMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final int simState = telMan.getSimState();
		if (simState != TelephonyManager.SIM_STATE_ABSENT
				&& simState != TelephonyManager.SIM_STATE_UNKNOWN) {
			if (!SettingsUtil.isAirplaneModeOn(context)) {
				boolean checked = SettingsUtil.isMobileDataEnabled(context);
				// In the settings branch checked keeps the value just read, so the circle shows
				// the current state until it is refreshed again.
				if (com.zenlanor.cma.clauncher.compat.PlatformCompat.shouldOpenDataSettings()) {
					openDataRoamingSettings();
				} else {
					SettingsUtil.setMobileDataState(context, !checked);
					// checked is flipped locally after the write rather than read back. For
					// example, data on leads to setMobileDataState(false) and a grey circle.
					checked = !checked;
				}
				refreshColor(checked);
			}
		} else {
			ToastHelper.show(context, R.string.prompt_no_sim_insert, 1);
			refreshColor(false);
		}

	}

	final void openDataRoamingSettings() {
		Intent i = new Intent("android.settings.DATA_ROAMING_SETTINGS");
		// A failed launch is caught and printed, and no other settings screen is tried.
		try {
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (receiver == null) {
			receiver = new MobileDataReceiver(this);
		}
		receiver.register();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiver != null) {
			receiver.controller.context.unregisterReceiver(receiver);
		}
	}
}
