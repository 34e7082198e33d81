package com.brironia.weather;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.location.LocationHelper;
import com.brironia.u2c6.util.StatusBarUtils;
import com.ioslauncher.prime.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * City picker. The user either types a search or uses the device location. Whichever is chosen is
 * saved to AppPreferences, a weather refresh starts, and the screen closes.
 */
public class WeatherCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    LinearLayout locatingLayout;
    // UI
    ImageView clearButton;
    EditText searchInput;
    ListView resultList;
    ProgressBar progressBar;
    CityAutoCompleteReceiver searchReceiver;
    BaseAdapter cityAdapter;
    Handler searchHandler;
    Timer searchTimer;
    /** Rows shown: the city maps of the last search, or one EmptyState. */
    List<Object> cityResults;
    LocationHelper lookupTask;
    ArrayList<HashMap<String, String>> cityMaps;
    // Delay in ms before a scheduled city search runs
    int searchDelay = 1000;
    Location lastLocation;
    /**
     * Set while a location request is pending. A typed search clears it so a late location fix
     * is ignored.
     */
    boolean isLocating = false;

    static void cancelSearchTimer(Timer timer) {
        timer.cancel();
    }

    /**
     * Runs a one-shot search after searchDelay ms. Each call makes a new Timer, so the caller must
     * cancel any earlier one to avoid duplicate searches.
     */
    static Timer scheduleSearchTimer(WeatherCityActivity activity) {
        Timer timer = new Timer();
        timer.schedule(new SearchTimerTask(activity), activity.searchDelay);
        return timer;
    }

    /**
     * The click listener is removed so repeated taps cannot start another location request while
     * one is running.
     */
    static void startLocating(WeatherCityActivity activity) {
        activity.locatingLayout.findViewById(R.id.locate_hint).setVisibility(View.GONE);
        activity.locatingLayout.findViewById(R.id.locate_progress).setVisibility(View.VISIBLE);
        activity.locatingLayout.setOnClickListener(null);
    }

    /**
     * Acts only while still locating. The fix is saved as "lat,lon", e.g. 31.23 and 121.47 become
     * "31.23,121.47", the same format onItemClick stores; the city name comes with the weather.
     * isLocating is always cleared, so one fix is used at most once.
     */
    void searchByLocation() {
        if (isLocating && lastLocation != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();
            AppPreferences.getInstance().setCityLocation(latitude + "," + longitude);
            WeatherLoader.fetchByCoordinates(this, String.valueOf(latitude), String.valueOf(longitude));
            finish();
        }
        isLocating = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyWindowStyle(this, true, true, true);
        setContentView(R.layout.city_picker);
        cityResults = new ArrayList<Object>();
        cityAdapter = new CityResultAdapter();
        // Message 1 is the debounced search of the typed text.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    isLocating = false;
                    showResults();
                    WeatherLoader.fetchByCityName(WeatherCityActivity.this, searchInput.getText().toString());
                }
            }
        };
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setVisibility(View.INVISIBLE);
        locatingLayout = (LinearLayout) findViewById(R.id.locate_bar);
        locatingLayout.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setOnItemClickListener(this);
        clearButton.setOnClickListener(this);
        resultList.setAdapter(cityAdapter);
        LinearLayout layout = (LinearLayout) findViewById(R.id.scroll_content);
    	int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		if (statusBarHeight > 0)// 在顶部添加状态栏高度的padding
			layout.setPadding(layout.getPaddingLeft(), statusBarHeight, layout.getPaddingRight(), layout.getPaddingBottom());
        searchInput.addTextChangedListener(new CitySearchTextWatcher(this));
        // Matches the background to the day/night state passed by WeatherActivity; without the
        // extra it shows day.
        boolean isNight = getIntent().getBooleanExtra("is_night", false);
        findViewById(R.id.weather_bg).setBackgroundResource(isNight ? R.drawable.main_bg_night : R.drawable.main_bg_day);
        searchReceiver = new CityAutoCompleteReceiver(this);
        registerReceiver(searchReceiver, searchReceiver.filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(searchReceiver);
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        searchHandler.removeMessages(1);
        super.onDestroy();
        // Only stops a task if one was started.
        if (lookupTask != null) {
            lookupTask.stopLocating();
        }
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.locate_bar:
                new StartLoadRunnable(this).run();
            	break;
            case R.id.clear_button:
                // setText also fires CitySearchTextWatcher. The pending search timer is cancelled
                // afterwards so a scheduled search cannot refill the cleared list.
                searchInput.setText("");
                cityResults.clear();
                progressBar.setVisibility(View.INVISIBLE);
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
                cityAdapter.notifyDataSetChanged();
                break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// cityMaps lists the cities in the same order as the rows shown, so position indexes both.
		String cityname = cityMaps.get(position).get("city");
		String latitude = cityMaps.get(position).get("latitude");
		String longitude = cityMaps.get(position).get("longitude");
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.setCityName(cityname);
		// Same "lat,lon" format as searchByLocation. The refresh is started before the screen
		// closes.
		prefs.setCityLocation(latitude + "," + longitude);
        WeatherLoader.refresh(this);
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
     * Appends without clearing, so the caller must clear cityResults first to replace results. A
     * null or empty list adds nothing.
     */
    void fillCityResults(ArrayList<HashMap<String, String>> list) {
        if (list != null) {
            cityResults.addAll(list);
        }
    }

    /** A row per city (name over address), or the no-result hint. */
    private final class CityResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cityResults.size();
        }

        @Override
        public Object getItem(int position) {
            return cityResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.city_row, parent, false);
            }
            Object item = cityResults.get(position);
            TextView title = (TextView) view.findViewById(R.id.city_title);
            TextView detail = (TextView) view.findViewById(R.id.city_detail);
            if (item instanceof EmptyState) {
                title.setText(((EmptyState) item).title);
                detail.setText(((EmptyState) item).message);
            } else {
                title.setText(((HashMap<?, ?>) item).get("city").toString());
                detail.setText(((HashMap<?, ?>) item).get("address").toString());
            }
            return view;
        }
    }
}
