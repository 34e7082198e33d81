package com.brironia.weather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.android.launcher3.BaseActivity;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.u2c6.util.StatusBarUtils;
import com.ioslauncher.prime.R;

import java.util.Calendar;
import java.util.List;

/**
 * Main weather screen. It shows current conditions, today's high and low, the detail rows, the
 * daily list and the hourly strip, all read from the WeatherInfo held in weatherData.
 * WeatherLoader fills WeatherInfo as the left page reads it: summary is the city, windSpeed and
 * humidity the temperature in C and F, status the condition code, city the wind speed,
 * condition and iconUrl sunrise and sunset, loaded the night flag.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {
	
	SwipeRefreshLayout refreshLayout;
	
	private LinearLayout unitToggle, todayLayout, sunriseRow, sunsetRow, windRow;
    private RelativeLayout bottomBar;
    private TextView cityNameView, conditionView, temperatureView, celsiusLabel, fahrenheitLabel, dateView, highView, lowView;

    private ListView forecastList;
    private RecyclerView hourlyList;

    private ForecastAdapter hourlyAdapter;
    private DailyForecastAdapter dailyAdapter;
    
    TemperatureUnit temperatureUnit;
    private WeatherResultReceiver resultReceiver;
    WeatherInfo weatherData = new WeatherInfo();
    
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyWindowStyle(this, true, true, true);
        setContentView(R.layout.weather);
        
		unitToggle = (LinearLayout) findViewById(R.id.unit_toggle);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		cityNameView = (TextView) findViewById(R.id.city_name);
		forecastList = (ListView) findViewById(R.id.daily_list);
		Typeface font = Typeface.createFromAsset(getAssets(), "SFProTextUltralight.otf");
		temperatureView = (TextView) findViewById(R.id.current_temp);
		temperatureView.setTypeface(font);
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
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		
		sunriseRow = (LinearLayout) findViewById(R.id.sunrise_row);
		sunsetRow = (LinearLayout) findViewById(R.id.sunset_row);
		windRow = (LinearLayout) findViewById(R.id.wind_row);
		hourlyList = (RecyclerView) findViewById(R.id.hourly_list);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hourlyList.setLayoutManager(manager);
		
		// Only the top padding is replaced; the other three sides keep their layout values.
		LinearLayout layout = (LinearLayout) findViewById(R.id.scroll_content);
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		if (statusBarHeight > 0)// 在顶部添加状态栏高度的padding
			layout.setPadding(layout.getPaddingLeft(), statusBarHeight, layout.getPaddingRight(), layout.getPaddingBottom());
		// Lifts the bottom bar above the navigation bar by that bar's height.
		if (NavigationBarUtils.hasNavigationBar(this)) {
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
			params.bottomMargin = NavigationBarUtils.getNavigationBarHeight(this);
			bottomBar.setLayoutParams(params);
		}
		
		// Registered here and unregistered in onDestroy, so there is one registration per activity
		// instance.
		resultReceiver = new WeatherResultReceiver(this);
	    resultReceiver.register();
        hourlyAdapter = new ForecastAdapter(this, this);
        dailyAdapter = new DailyForecastAdapter(this);

        // Placeholders are shown until updateViews swaps in cached data. They stay on screen if
        // there is no cache yet.
        cityNameView.setText(R.string.ha);
        temperatureView.setText("0");

        forecastList.setAdapter(dailyAdapter);
        hourlyList.setAdapter(hourlyAdapter);
        forecastList.setOnItemClickListener(new TenDayClickListener(this));

        // The stored int is the unit's value, which is also its ordinal.
        temperatureUnit = TemperatureUnit.values()[AppPreferences.getInstance().getTemperatureType()];
        showUnit();
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultReceiver != null)
            unregisterReceiver(resultReceiver);
    }

    // The selected unit is tinted unit_selected and the other white.
    @SuppressWarnings("deprecation")
    private void showUnit() {
        boolean celsius = temperatureUnit == TemperatureUnit.C;
        celsiusLabel.setTextColor(celsius ? getResources().getColor(R.color.unit_selected) : Color.WHITE);
        fahrenheitLabel.setTextColor(celsius ? Color.WHITE : getResources().getColor(R.color.unit_selected));
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.city_name:
                // Launch city activity to change city
                Intent settingsIntent = new Intent(this, WeatherCityActivity.class);
                // Pass day/night so the city screen uses the matching background
                settingsIntent.putExtra("is_night", weatherData.loaded);
                startActivity(settingsIntent);
                break;

            case R.id.unit_toggle:
                // Flips between C and F and swaps the label tints to match.
                temperatureUnit = temperatureUnit == TemperatureUnit.C ? TemperatureUnit.F : TemperatureUnit.C;
                showUnit();
                AppPreferences.getInstance().setTemperatureType(temperatureUnit.value);
                // Tells the left page the unit changed before this screen redraws with the new
                // unit.
                sendBroadcast(new Intent("action_changed_temperature_type").setPackage(getPackageName()));
                updateViews();
                break;

            case R.id.today_layout:
                // Launch weather page for the given city
                openPage("today");
                break;
        }
    }

    /**
     * Opens the weather page for the stored location in a browser. Page and location are
     * concatenated into the query unescaped, so neither may contain '&' or '#'.
     */
    void openPage(String page) {
        String url = "https://weather.com/redir?page=" + page + "&id=" + AppPreferences.getInstance().getCityLocation();
        ActivityHelper.startActivitySafely(this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows the stored weather. With none stored yet, it only starts WeatherLoader.refresh and
     * leaves the views as they are.
     */
    void updateViews() {
        WeatherInfo info = WeatherLoader.assembleWeather();
    	if (info != null) {
    		weatherData = info;
    		cityNameView.setText(weatherData.summary);
            boolean celsius = temperatureUnit == TemperatureUnit.C;
            temperatureView.setText(WeatherUtils.appendDegree(celsius ? weatherData.windSpeed : weatherData.humidity));
            WeatherUtils.setDescription(conditionView, weatherData.status);
            // The weekday comes from the device clock, not from the forecast data.
            dateView.setText(WeatherUtils.getWeekdayName(this, Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
            List<ForecastItem> daily = weatherData.forecasts;
            // Today's high and low come from the first daily entry.
            if (daily.size() > 0) {
                ForecastItem forecast = daily.get(0);
                highView.setText(celsius ? forecast.highTempC : forecast.highTempF);
                lowView.setText(celsius ? forecast.lowTempC : forecast.lowTempF);
            }
            // Every detail row uses the same layout with row_label and row_detail children.
            setRow(sunriseRow, R.string.forecast_sunrise, weatherData.condition);
            setRow(sunsetRow, R.string.forecast_sunset, weatherData.iconUrl);
            // Wind is always labelled km/h, whatever the temperature unit.
            setRow(windRow, R.string.forecast_wind, weatherData.city + " km/h");

            findViewById(R.id.weather_bg).setBackgroundResource(weatherData.loaded ? R.drawable.main_bg_night : R.drawable.main_bg_day);
            // Both adapters are notified after the swap, then the list height is recomputed
            // because row content may have changed height.
            hourlyAdapter.notifyDataSetChanged();
            dailyAdapter.notifyDataSetChanged();
            setListViewHeight(forecastList);
    	} else {
            WeatherLoader.refresh(this);
    	}
    }

    private static void setRow(LinearLayout row, int labelId, String detail) {
        ((TextView) row.findViewById(R.id.row_label)).setText(labelId);
        ((TextView) row.findViewById(R.id.row_detail)).setText(detail);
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
