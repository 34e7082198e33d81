/*
 * Combines the flip clock with a weather panel showing city, condition icon, summary and
 * temperature. onFinishInflate inflates the child layout into this frame, wires the click
 * listeners and applies the theme color to the panel and the clock. Each attach shows the cached
 * weather, or a default one when nothing is cached, and registers a WeatherReceiver that is
 * dropped on detach.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.IconBinder;
import com.zenlanor.cma.drag.DragInfo;
import com.zenlanor.cma.drag.IconLoadCallback;
import com.zenlanor.cma.util.DisplayUtils;
import com.zenlanor.cma.weather.newWeather.UnitSettings;
import com.zenlanor.cma.weather.newWeather.WeatherIcons;
import com.zenlanor.cma.weather.newWeather.WeatherInfo;
import com.zenlanor.cma.weather.newWeather.WeatherManager;

public class TimeWeatherLayer extends FrameLayout implements IconBinder {
	private TimeLayer timeLayer;
	private TextView summaryText, cityText, temperatureText;
	private LinearLayout weatherPanel;
	private View.OnClickListener panelClickListener = new AppInfo(this);
	private View.OnClickListener cityClickListener = new PopupDismissListener(this);
	private ImageView weatherIcon;
	private WeatherReceiver receiver;

	public TimeWeatherLayer(Context context) {
		super(context);
	}

	public TimeWeatherLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null weather leaves the views unchanged. An empty city falls back to a string resource, and
	 * the temperature is only set when the forecast list is non-empty, in the unit chosen in
	 * AllAppsManager, e.g. celsius 21 shows "21℃".
	 */
	final void updateWeather(WeatherInfo weather) {
		if (weather != null) {
			String city = getResources().getString(2131099892);
			if (!TextUtils.isEmpty(weather.city)) {
				city = weather.city;
			}
			cityText.setText(city);
			WeatherIcons.setIcon(weatherIcon, weather.iconCode);
			WeatherIcons.setIcon(summaryText, weather.iconCode);
			if (weather.forecasts.size() > 0) {
				if (AllAppsManager.getInstance().getTempUnit() == UnitSettings.C.CELSIUS) {
					temperatureText.setText(weather.celsius + "℃");
				} else {
					temperatureText.setText(weather.fahrenheit + "℉");
				}
			}
		}
	}

	final void applyTheme() {
		int themeColor = DisplayUtils.getThemeColor(getResources());
		ImageView imageView = weatherIcon;
		if (imageView != null) {
			// Same rule as in TimeLayer: zero or opaque white means no tint.
			boolean update = themeColor != 0 && themeColor != 0xFFFFFFFF;
	        if (update) {
	        	imageView.setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
	        } else {
	        	imageView.clearColorFilter();
	        }
		}	
		
		if (themeColor != 0) {
			cityText.setTextColor(themeColor);
		}
		// The city text's leading drawable is tinted only when a theme color is set, then placed
		// to the left of the text.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(2130838037);
		if (themeColor != 0) {
			drawable.setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
		}
		cityText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		if (themeColor != 0) {
			summaryText.setTextColor(themeColor);
			temperatureText.setTextColor(themeColor);
		}
		// Runs the clock's inflate step again so it reloads the theme color, retints its views and
		// redraws date and time.
		timeLayer.onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903131, this,
				true);
		weatherPanel = (LinearLayout) findViewById(R.id.weather_panel);
		timeLayer = (TimeLayer) findViewById(R.id.time_layer);
		cityText = (TextView) findViewById(R.id.weather_city);
		summaryText = (TextView) findViewById(R.id.weather_summary);
		temperatureText = (TextView) findViewById(R.id.weather_temperature);
		weatherIcon = (ImageView) findViewById(R.id.weather_icon);
		
		timeLayer.setGravity(Gravity.TOP);
		
		weatherPanel.setOnClickListener(panelClickListener);
		cityText.setOnClickListener(cityClickListener);
		
		applyTheme();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Falls back to WeatherIcons.defaultWeather so the panel has content even when nothing is
		// cached.
		WeatherInfo weather = WeatherManager.getCachedWeather();
		updateWeather(weather != null ? weather : WeatherIcons.defaultWeather(getContext()));
		if (receiver == null) {
			// A new receiver is created once per attach and registered with the filter it carries.
			receiver = new WeatherReceiver(this);
			try {
				receiver.layer.getContext().registerReceiver(receiver, receiver.filter);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiver != null) {
			receiver.layer.getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public final void bindTheme(DragInfo info, IconLoadCallback callback) {
		// Adds a HostHideRunnable to the drag info's hide listeners; null info is skipped.
		if (info != null) {
			info.addOnHideListener(new HostHideRunnable(this));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
    	return super.onInterceptTouchEvent(ev);
	}
}
