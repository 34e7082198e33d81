package com.zenlanor.cma.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.util.ActivityTracker;
import com.android.store.util.ScreenUtils;
import com.zenlanor.cma.WeatherPrefs;
import com.zenlanor.cma.clauncher.BaseActivity;
import com.zenlanor.cma.util.SettingsUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Main weather screen. It shows current conditions, today's high and low, the detail rows, the
 * hourly list and the daily strip, all read from the WeatherData held in weatherData.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {
	
	SwipeRefreshLayout refreshLayout;
	
	private LinearLayout unitToggle, todayLayout, sunriseRow, sunsetRow, windRow, humidityRow;
    private RelativeLayout bottomBar;
    private TextView cityNameView, conditionView, temperatureView, feelsLikeView, celsiusLabel, fahrenheitLabel, dateView, highView, lowView;

    private ListView forecastList;
    private RecyclerView dailyList;

    private HourlyAdapter hourlyAdapter;
    private DailyAdapter dailyAdapter;
    
    TempUnit tempUnit;
    private TimeReceiver timeReceiver;
    WeatherData weatherData;
    
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsUtil.initWindow(this);
        setContentView(R.layout.weather);
        
		unitToggle = (LinearLayout) findViewById(R.id.unit_toggle);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		cityNameView = (TextView) findViewById(R.id.city_name);
		forecastList = (ListView) findViewById(R.id.hourly_list);
		Typeface font = Typeface.createFromAsset(getAssets(), "SFProTextUltralight.otf");
		temperatureView = (TextView) findViewById(R.id.current_temp);
		temperatureView.setTypeface(font);
		feelsLikeView = (TextView) findViewById(R.id.feels_like);
		feelsLikeView.setTypeface(font);
		conditionView = (TextView) findViewById(R.id.current_weather);
		celsiusLabel = (TextView) findViewById(R.id.celsius_label);
		fahrenheitLabel = (TextView) findViewById(R.id.fahrenheit_label);
		todayLayout = (LinearLayout) findViewById(R.id.today_layout);
		todayLayout.setOnClickListener(this);
		dateView = (TextView) todayLayout.findViewById(R.id.weekday);
		highView = (TextView) todayLayout.findViewById(R.id.daily_high);
		lowView = (TextView) todayLayout.findViewById(R.id.daily_low);
		unitToggle.setOnClickListener(this);
		cityNameView.setOnClickListener(this);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_setting);
		// setCompoundDrawables draws with the drawable's own bounds, so the icon gets a 23dp
		// square here. Without bounds it would not appear.
		int wh = ScreenUtils.dp2px(this, 23f);
		drawable.setBounds(0, 0, wh, wh);
		cityNameView.setCompoundDrawables(drawable, null, null, null);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		
		sunriseRow = (LinearLayout) findViewById(R.id.sunrise_row);
		sunsetRow = (LinearLayout) findViewById(R.id.sunset_row);
		windRow = (LinearLayout) findViewById(R.id.wind_row);
		humidityRow = (LinearLayout) findViewById(R.id.humidity_row);
		dailyList = (RecyclerView) findViewById(R.id.daily_list);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		dailyList.setLayoutManager(manager);
		
		// Only the top padding is replaced; the other three sides keep their layout values.
		LinearLayout layout = (LinearLayout) findViewById(R.id.scroll_content);
		int statusBarHeight = ActivityTracker.getStatusBarHeight((Context) this);
		if (statusBarHeight > 0)// 在顶部添加状态栏高度的padding
			layout.setPadding(layout.getPaddingLeft(), statusBarHeight, layout.getPaddingRight(), layout.getPaddingBottom());
		// Lifts the bottom bar above the navigation bar by that bar's height.
		if (SettingsUtil.hasNavigationBar(this)) {
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
			params.bottomMargin = SettingsUtil.getNavigationBarHeight(this);
			bottomBar.setLayoutParams(params);
		}
		
		// Registered here and unregistered in onDestroy, so there is one registration per activity
		// instance.
		timeReceiver = new TimeReceiver(this);
	    timeReceiver.register();
        WeatherPrefs prefs = WeatherPrefs.getInstance();
        weatherData = new WeatherData();
        hourlyAdapter = new HourlyAdapter(this);
        dailyAdapter = new DailyAdapter(this, this);
        
        // Placeholders are shown until refreshViews swaps in cached data. They stay on screen if
        // there is no cache yet.
        weatherData.cityName = getString(R.string.loading);
        weatherData.conditionCode = -1;
        weatherData.sunrise = "00:00";
        weatherData.sunset = "00:00";
        weatherData.windSpeed = "0";
        weatherData.humidity = "";
        conditionView.setText(getString(R.string.weather_sunny));
        cityNameView.setText(weatherData.cityName);
        temperatureView.setText("0");

        // Seeds 7 daily and 24 hourly placeholder entries, all zero or -1, so both lists have rows
        // before real data arrives.
        for (int i = 0; i < 7; i++) {
            DailyForecast forecast = new DailyForecast();
            forecast.humidity = -1;
            forecast.precipitation = -1;
            forecast.windSpeed = -1;
            forecast.iconCode = -1;
            forecast.highCelsius = "0";
            forecast.lowCelsius = "0";
            weatherData.dailyForecasts.add(forecast);
        }
        for (int i = 0; i < 24; i++) {
            HourlyForecast forecast = new HourlyForecast();
            forecast.hour = "0";
            forecast.period = "AM";
            forecast.temperatureCelsius = "0";
            forecast.temperatureFahrenheit = "0";
            weatherData.hourlyForecasts.add(forecast);
        }

        forecastList.setAdapter(hourlyAdapter);
        dailyList.setAdapter(dailyAdapter);
        forecastList.setOnItemClickListener(new ForecastClickListener(this));

        // The stored int is used as an index into TempUnit.values(), while onClick stores
        // tempUnit.value. Each value must therefore equal its constant's ordinal, or this lookup
        // picks the wrong unit or throws.
        tempUnit = TempUnit.values()[prefs.getTempUnit()];
        // The selected unit is tinted unit_selected and the other white. onClick must keep the
        // same pairing.
        if (tempUnit == TempUnit.C) {
            celsiusLabel.setTextColor(getResources().getColor(R.color.unit_selected));
            fahrenheitLabel.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            celsiusLabel.setTextColor(getResources().getColor(android.R.color.white));
            fahrenheitLabel.setTextColor(getResources().getColor(R.color.unit_selected));
        }

        refreshViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through the receiver's own context, the one it was registered on.
        if (timeReceiver != null)
            timeReceiver.context.unregisterReceiver(timeReceiver);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.city_name:
                // Launch city activity to change city
                Intent settingsIntent = new Intent(this, WeatherCityActivity.class);
                // Pass day/night so the city screen uses the matching background
                settingsIntent.putExtra("is_night", weatherData.isNight);
                startActivity(settingsIntent);
                break;

            case R.id.unit_toggle:
            	WeatherPrefs prefs = WeatherPrefs.getInstance();
                // Flips between C and F and swaps the label tints to match.
                if (tempUnit == TempUnit.C) {
                    celsiusLabel.setTextColor(getResources().getColor(android.R.color.white));
                    fahrenheitLabel.setTextColor(getResources().getColor(R.color.unit_selected));
                    tempUnit = TempUnit.F;
                } else {
                    celsiusLabel.setTextColor(getResources().getColor(R.color.unit_selected));
                    fahrenheitLabel.setTextColor(getResources().getColor(android.R.color.white));
                    tempUnit = TempUnit.C;
                }
                prefs.setTempUnit(tempUnit.value);
                // Tells other listeners the unit changed before this screen redraws with the new
                // unit.
                Intent intent = new Intent();  
                intent.setAction("action_changed_temperature_type");  
                sendBroadcast(intent);  
                refreshViews();
                break;

            case R.id.today_layout:
                // Launch weather page for the given city
                openRedirect("today");
                break;
        }
    }

    /**
     * Opens the redirect page for the stored location in a browser. Page and location are
     * concatenated into the query unescaped, so neither may contain '&' or '#'.
     */
    private void openRedirect(String page) {
        WeatherPrefs prefs = WeatherPrefs.getInstance();
        String url = "https://weather.com/redir?page=" + page + "&id=" + prefs.getLocation();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        SettingsUtil.startIntentSafely(this, browserIntent);
    }

    /**
     * If there is no cache yet, this only starts WeatherRequest.refresh and leaves the views as
     * they are. After a hit, weatherData is the cached object itself, not a copy.
     */
    void refreshViews() {// 通过获取 WeatherRequest.cachedData.xx 刷新界面
    	if (WeatherRequest.cachedData != null) {
    		weatherData = WeatherRequest.cachedData;
    		cityNameView.setText(weatherData.cityName);
            if (tempUnit == TempUnit.C) {
                temperatureView.setText(weatherData.tempCelsius);
            } else {
                temperatureView.setText(weatherData.tempFahrenheit);
            }
            WeatherUtils.applyCondition(conditionView, weatherData.conditionCode);
            Calendar now = Calendar.getInstance();
            // The weekday comes from the device clock, not from the forecast data.
            dateView.setText(WeatherUtils.getWeekdayName(this, now.get(Calendar.DAY_OF_WEEK)));
            List<DailyForecast> daily = weatherData.dailyForecasts;
            // Today's high and low come from the first daily entry. With a null or empty list, the
            // old text stays.
            if (daily != null && daily.size() > 0) {
                DailyForecast forecast = daily.get(0);
                if (tempUnit == TempUnit.C) {
                    highView.setText(forecast.highCelsius);
                    lowView.setText(forecast.lowCelsius);
                } else {
                    highView.setText(forecast.highFahrenheit);
                    lowView.setText(forecast.lowFahrenheit);
                }
            }
            // Every detail row uses the same layout with row_label and row_detail children, so the
            // same two lookups serve each row.
            TextView labelView = (TextView) sunriseRow.findViewById(R.id.row_label);
            TextView detailView = (TextView) sunriseRow.findViewById(R.id.row_detail);
            labelView.setText(R.string.forecast_sunrise);
            detailView.setText(weatherData.sunrise);
            labelView = (TextView) sunsetRow.findViewById(R.id.row_label);
            detailView = (TextView) sunsetRow.findViewById(R.id.row_detail);
            labelView.setText(R.string.forecast_sunset);
            detailView.setText(weatherData.sunset);
            labelView = (TextView) windRow.findViewById(R.id.row_label);
            detailView = (TextView) windRow.findViewById(R.id.row_detail);
            labelView.setText(R.string.forecast_wind);
            // Wind is always labelled km/h, whatever the temperature unit.
            detailView.setText(weatherData.windSpeed + " km/h");
            labelView = (TextView) humidityRow.findViewById(R.id.row_label);
            detailView = (TextView) humidityRow.findViewById(R.id.row_detail);
            labelView.setText(R.string.forecast_humidity);
            detailView.setText(weatherData.humidity);

            if (weatherData.isNight) {
                findViewById(R.id.weather_bg).setBackgroundResource(R.drawable.main_bg_night);
            } else {
                findViewById(R.id.weather_bg).setBackgroundResource(R.drawable.main_bg_day);
            }
            // Both adapters are notified after the swap, then the list height is recomputed
            // because row content may have changed height.
            hourlyAdapter.notifyDataSetChanged();
            dailyAdapter.notifyDataSetChanged();
            setListViewHeight(forecastList);
    	} else {
            WeatherRequest.refresh(this);
    	}
    }
    
    /**
     * Sets the ListView to the full height of its rows so it shows every item without scrolling
     * itself. measure(0, 0) measures each row unconstrained, and getView is called with no
     * convertView, so every row is inflated again. For example, 24 rows of 40px with a 1px divider
     * give 24*40 + 23*1 = 983px.
     */
    private static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);      //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
}
