package com.zenlanor.cma.weather;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.store.util.ActivityTracker;
import com.zenlanor.cma.WeatherPrefs;
import com.zenlanor.cma.clauncher.BaseActivity;
import com.zenlanor.cma.location.LocationTask;
import com.zenlanor.cma.util.PermissionUtil;
import com.zenlanor.cma.util.SettingsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * City picker. The user either types a search or uses the device location. Whichever is chosen is
 * saved to WeatherPrefs, a weather refresh starts, and the screen closes.
 */
public class WeatherCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    LinearLayout locatingLayout;
    // UI
    ImageView clearButton;
    EditText searchInput;
    ListView resultList;
    ProgressBar progressBar;
    
    SearchReceiver searchReceiver;
    CityResultAdapter resultAdapter;
    
    Handler uiHandler;
    Timer searchTimer;
    List<CityResult> cities;
    LocationTask locationTask;
    ArrayList<HashMap<String, String>> cityResults;
    
    // Delay in ms before a scheduled city search runs
    int searchDelay = 1000;
    Location lastLocation;
    
    /**
     * Set while a location request is pending. startSearch clears it so a late location fix is
     * ignored.
     */
    Boolean locating = false;
    private TextView emptyHint;

    static void cancelTimer(Timer timer) {
        timer.cancel();
    }

    /**
     * Runs a one-shot search after searchDelay ms. Each call makes a new Timer, so the caller must
     * cancel any earlier one to avoid duplicate searches.
     */
    static Timer scheduleSearch(WeatherCityActivity activity) {
        Timer timer = new Timer();
        SearchTask searchTask = new SearchTask(activity);
        timer.schedule(new SearchTimerTask(activity, searchTask), activity.searchDelay);
        return timer;
    }

    /**
     * Touches views, so it must run on the UI thread. It resets locating so applyLocation drops
     * any location that arrives afterwards.
     */
    static void startSearch(WeatherCityActivity activity) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.locating = false;
        activity.showResults();
        WeatherRequest.searchCity(activity, activity.searchInput.getText().toString());
    }

    /**
     * The click listener is removed so repeated taps cannot start another location request while
     * one is running.
     */
    static void showLocating(WeatherCityActivity activity) {
        activity.locatingLayout.findViewById(R.id.locate_hint).setVisibility(View.GONE);
        activity.locatingLayout.findViewById(R.id.locate_progress).setVisibility(View.VISIBLE);
        activity.locatingLayout.setOnClickListener(null);
    }

    /**
     * Acts only while still locating. The fix is saved as "lat,lon", e.g. 31.23 and 121.47 become
     * "31.23,121.47", the same format onItemClick stores. locating is always cleared, so one fix
     * is used at most once.
     */
    static void applyLocation(WeatherCityActivity activity) {
        if (activity.locating && activity.lastLocation != null) {
            WeatherPrefs prefs = WeatherPrefs.getInstance();
            double latitude = activity.lastLocation.getLatitude();
            double longitude = activity.lastLocation.getLongitude();
            prefs.setLocation(latitude + "," + longitude);
            WeatherRequest.refreshByLocation(activity, String.valueOf(latitude), String.valueOf(longitude));
            activity.finish();
        }
        activity.locating = false;
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsUtil.initWindow(this);
        try {
            setContentView(R.layout.city_picker);
        } catch (Error e) {
            finish();
        }

        cities = new ArrayList<CityResult>();
        resultAdapter = new CityResultAdapter(this);
        uiHandler = new Handler();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setVisibility(View.INVISIBLE);
        locatingLayout = (LinearLayout) findViewById(R.id.locate_bar);
        locatingLayout.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setOnItemClickListener(this);
        emptyHint = (TextView) findViewById(R.id.search_city_empty_hint);
        emptyHint.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultList.setAdapter(resultAdapter);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.scroll_content);
    	int statusBarHeight = ActivityTracker.getStatusBarHeight((Context) this);
		if (statusBarHeight > 0)// 在顶部添加状态栏高度的padding
			layout.setPadding(layout.getPaddingLeft(), statusBarHeight, layout.getPaddingRight(), layout.getPaddingBottom());
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        
        Intent intent = getIntent();
        // Matches the background to the day/night state passed by WeatherActivity; without the
        // extra it shows day.
        boolean isNight = intent.getBooleanExtra("is_night", false);
        if (isNight) {
            findViewById(R.id.weather_bg).setBackgroundResource(R.drawable.main_bg_night);
        } else {
            findViewById(R.id.weather_bg).setBackgroundResource(R.drawable.main_bg_day);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only stops a task if one was started.
        if (locationTask != null) {
            locationTask.stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered in onDetachedFromWindow, so the receiver lives as
        // long as the window.
        searchReceiver = new SearchReceiver(this);
        searchReceiver.context.registerReceiver(searchReceiver, searchReceiver.filter);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.locate_bar:
            	PermissionUtil.requestLocation(this, new LocationCallback(this));
            	break;
            case R.id.clear_button:
                // setText also fires SearchTextWatcher. The pending search timer is cancelled
                // afterwards so a scheduled search cannot refill the cleared list.
                searchInput.setText("");
                cities.clear();
                progressBar.setVisibility(View.INVISIBLE);
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
                resultAdapter.notifyDataSetChanged();
                break;
            case R.id.search_city_empty_hint:
            	finish();
            	break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (searchReceiver != null) {
            searchReceiver.context.unregisterReceiver(searchReceiver);
        }
        super.onDetachedFromWindow();
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Assumes cityResults lists the cities in the same order as the rows shown, so position
		// indexes both.
		String cityname = cityResults.get(position).get("city");
		String latitude = cityResults.get(position).get("latitude");
		String longitude = cityResults.get(position).get("longitude");
		WeatherPrefs prefs = WeatherPrefs.getInstance();
		prefs.setCity(cityname);
		// Same "lat,lon" format as applyLocation. The refresh is started before the screen closes.
		prefs.setLocation(latitude + "," + longitude);
        WeatherRequest.refresh(this);
        finish();
	}
	
	/**
	 * Once a search starts, the locate bar is hidden in favour of the results.
	 */
	void showResults() {
		locatingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * Appends without clearing, so the caller must clear cities first to replace results. A null
     * or empty list adds nothing. Only city and address are copied.
     */
    static void addCityResults(WeatherCityActivity activity, ArrayList<HashMap<String, String>> list) {
        if (list != null && list.size() != 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CityResult result = new CityResult();
                result.city = list.get(i).get("city");
                result.address = list.get(i).get("address");
                activity.cities.add(result);
            }
        }
    }
}
