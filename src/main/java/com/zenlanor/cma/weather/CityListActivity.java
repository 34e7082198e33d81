/*
 * Lets the user pick a weather city, either by typing a search term or by tapping the hint area to
 * ask for the current location. scheduleSearch builds a one-shot Timer that runs the search after
 * searchDelay milliseconds, and startSearch then shows the progress bar and list and hands the
 * typed text to WeatherManager.searchCities. A list tap or an accepted location stores the choice
 * in AllAppsManager, asks WeatherManager to refresh and finishes the activity. The searching flag
 * is shared state that applyLocation reads and clears. The location receiver is registered when
 * the window attaches and unregistered when it detaches.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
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

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.BaseActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.request.CityRequest;
import com.zenlanor.cma.util.DisplayUtils;
import com.zenlanor.cma.util.LocationUtils;
import com.zenlanor.cma.weather.newWeather.WeatherManager;
import com.zenlanor.elegant.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	List<CityItem> cities;
	ProgressBar progressBar;
	EditText searchEdit;
	ImageView clearButton;
	LinearLayout hintLayout;
	ListView listView;
	Timer searchTimer;
	Handler handler;
	/**
	 * Milliseconds passed to Timer.schedule in scheduleSearch before the queued search runs.
	 */
	int searchDelay = 1000;
	/**
	 * Boxed flag reset by startSearch and applyLocation; applyLocation only commits a location
	 * while it is true.
	 */
	Boolean searching = false;
	CityListAdapter adapter;
	CityRequest cityRequest;
	ArrayList<HashMap<String, String>> results;
	private TextView backButton;
	LocationReceiver receiver;
	Location location;

	static void cancelTimer(Timer timer) {
		timer.cancel();
	}

	/**
	 * Each call creates a new Timer with one SearchTimerTask wrapping a SearchRunnable, fired once
	 * after searchDelay ms; the caller keeps the returned timer and must cancel it to drop the
	 * pending search.
	 */
	static Timer scheduleSearch(CityListActivity activity) {
		Timer timer = new Timer();
		SearchRunnable searchRunnable = new SearchRunnable(activity);
		timer.schedule(new SearchTimerTask(activity, searchRunnable), activity.searchDelay);
		return timer;
	}

	/**
	 * Clearing searching here makes applyLocation ignore a location that arrives after a text
	 * search has started; the current text, even when empty, goes to searchCities as is.
	 */
	static void startSearch(CityListActivity activity) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.searching = false;
		activity.showList();
		WeatherManager.searchCities(activity, activity.searchEdit.getText().toString());
	}

	/**
	 * Swaps two children of the hint layout and removes its click listener, so another tap cannot
	 * start a second location request while one is pending.
	 */
	static void showLocating(CityListActivity activity) {
		activity.hintLayout.findViewById(2131493249).setVisibility(View.GONE);
		activity.hintLayout.findViewById(2131493250).setVisibility(View.VISIBLE);
		activity.hintLayout.setOnClickListener(null);
	}

	/**
	 * The location is stored as "lat,lon" text, e.g. 39.9 and 116.4 give "39.9,116.4", and the
	 * same values are passed as strings to the refresh before the activity closes. The flag is
	 * cleared whether or not a location was applied.
	 */
	static void applyLocation(CityListActivity activity) {
		if (activity.searching && activity.location != null) {
			AllAppsManager manager = AllAppsManager.getInstance();
			double latitude = activity.location.getLatitude();
			double longitude = activity.location.getLongitude();
			manager.setLocation(latitude + "," + longitude);
			WeatherManager.refreshWeatherByLocation(activity, String.valueOf(latitude), String.valueOf(longitude));
			activity.finish();
		}
		activity.searching = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.init(this);
		try {
			setContentView(2130903127);
		} catch (Error e) {
			finish();
		}
		cities = new ArrayList<CityItem>();
		adapter = new CityListAdapter(this, (byte) 0);
		 View top=(View)this.findViewById(R.id.top);
		 top.setBackgroundDrawable(DefaultBackgroundLoader.getBackground(this));
		
		handler = new Handler();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		searchEdit = (EditText) findViewById(R.id.search_content);
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		clearButton.setVisibility(View.INVISIBLE);

		hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
		hintLayout.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		listView.setAdapter(adapter);
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		// Moves the title bar's top padding down by the status bar height; a height of 0 keeps the
		// layout's own padding.
		int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) this);
		if (statusBarHeight > 0) {
			title.setPadding(title.getPaddingLeft(), statusBarHeight,
					title.getPaddingRight(), title.getPaddingBottom());
		}
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending delayed search and any in-flight city request so neither reports back
		// to a destroyed activity.
		if(searchTimer != null){
			searchTimer.cancel();
		}
		if(null != cityRequest){
			cityRequest.cancel();
		}
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver carries its own context and filter; a new one is created on each attach and
		// unregistered in onDetachedFromWindow.
		receiver = new LocationReceiver(this);
		receiver.context.registerReceiver(receiver, receiver.filter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Resets the text, the city list and the spinner, and cancels a pending search so an old
		// query cannot refill the list.
		case R.id.clear_btn:
			searchEdit.setText("");
			cities.clear();
			progressBar.setVisibility(View.INVISIBLE);
			if(searchTimer != null){
				searchTimer.cancel();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.hint_layout:
			LocationUtils.requestLocation(this,new CityLocationCallback(this));
			break;
		}
	}
	@Override
	public void onDetachedFromWindow() {
		if(null != receiver){
			receiver.context.unregisterReceiver(receiver);
		}
		super.onDetachedFromWindow();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes results, whose maps hold city, latitude and longitude keys;
		// the pair is stored as "lat,lon" as in applyLocation.
		final String city = results.get(position).get("city");
    	final String latitude = results.get(position).get("latitude");
    	final String longitude = results.get(position).get("longitude");
    	AllAppsManager manager = AllAppsManager.getInstance();
    	manager.setCity(city);
    	manager.setLocation(latitude + "," + longitude);
    	WeatherManager.refreshWeather(this);
    	finish();
	}

	final void showList(){
		hintLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends one CityItem per map, copying its city and address values; a null or empty list adds
	 * nothing, existing entries are not removed and the adapter is not notified here.
	 */
	static void addCities(CityListActivity activity, ArrayList list) {
		if (list != null && list.size() != 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				CityItem item = new CityItem((byte) 0);
				item.name = (String) ((HashMap) list.get(i)).get("city");
				item.address = (String) ((HashMap) list.get(i)).get("address");
				activity.cities.add(item);
			}
		}
	}
}
