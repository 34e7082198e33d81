/*
 * Shows a selectable list of countries and records the user's choice. loadCountries uses the
 * in-memory list when there is one, otherwise it starts a network request. Volley then calls
 * onResponse, which fills and caches the list, or onErrorResponse, which shows a retry view.
 * Tapping a row saves that country, sets result code 1110 and closes the activity.
 */
package com.zenlanor.elegant.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenlanor.elegant.CountryDataManager;
import com.zenlanor.elegant.LayoutIds;
import com.zenlanor.elegant.StringIds;
import com.zenlanor.elegant.ViewIds;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.theme.adapter.CountryListAdapter;
import com.zenlanor.elegant.util.CountrySettings;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountrySettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, Response.Listener<JSONObject>, Response.ErrorListener{
	private RelativeLayout errorView;
	protected LinearLayout loadingView;
	private ListView listView;
	private CountryListAdapter adapter;
	
	private CountryModel selectedCountry = null;
	
	@Override
	public final void onResponse(JSONObject response) {
		JSONObject jsonData = response;
		
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		// Expects the countries under data.countryList; if either is missing, the loading and
		// error views stay hidden and the list is left unchanged.
		JSONObject data = jsonData.optJSONObject("data");
		if (null != data) {
			JSONArray array = data.optJSONArray("countryList");
			if (null != array) {
				List<CountryModel> countryList;
				try {
					countryList = CountryDataManager.getInstance().getGson().fromJson(array.toString(), new TypeToken<List<CountryModel>>() {
					}.getType());
					// An empty parse is ignored, so an earlier list stays in place and nothing is
					// saved.
					if (null != countryList && !countryList.isEmpty()) {
						if (adapter != null) {
							adapter.setCountries(countryList);
							// indexOf relies on CountryModel equality with the stored selection.
							// When it is not found, the first row is checked instead.
							int index = countryList.indexOf(selectedCountry);
							if (index >= 0) {
								listView.setItemChecked(index, true);
							} else {
								listView.setItemChecked(0, true);
							}
						}
						CountryDataManager.getInstance().saveCountryList(this, countryList);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void initData() {
		super.initData();
		// loadCountries uses loadingView, errorView, adapter and listView, so initViews must have
		// run before this.
		loadCountries();
	}

	@Override
	public final void initTitle() {
		super.initTitle();
		titleView.setText(StringIds.titleId);
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		View.inflate(this, LayoutIds.layoutId, container);
		loadingView = (LinearLayout) findViewById(ViewIds.loadingViewId);
		errorView = (RelativeLayout) findViewById(ViewIds.errorViewId);

		listView = (ListView) findViewById(ViewIds.listViewId);
		
		adapter = new CountryListAdapter(this);
		listView.setAdapter(adapter);
		// Single choice mode lets setItemChecked mark exactly one row, which the list passes to
		// each row's Checkable setChecked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		findViewById(ViewIds.retryButtonId).setOnClickListener(this);
	}

	private void loadCountries() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		// A non-null list, even an empty one, is shown at once and no request is made. Only null
		// triggers the network fetch, and its handle is kept in the inherited countryRequest.
		List<CountryModel> countries = CountryDataManager.getInstance().getCountryList();
		selectedCountry = CountryDataManager.getInstance().getSelectedCountry(getApplicationContext());
		if (countries != null) {
			adapter.setCountries(countries);
			int index = countries.indexOf(selectedCountry);
			if (index >= 0) {
				listView.setItemChecked(index, true);
			} else {
				listView.setItemChecked(0, true);
			}
			loadingView.setVisibility(View.GONE);
		} else {
			countryRequest = CountryDataManager.getInstance().requestCountryList(getApplicationContext(), this, true);
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The retry button in the error view reruns the whole load, showing the spinner again.
		if (v.getId() == ViewIds.retryButtonId) {
			loadCountries();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			// The country at the tapped position is persisted before the result code is set and
			// the screen finishes.
			CountrySettings.saveSelectedCountry(this, adapter.getCountry(position));
			setResult(1110);
			finish();
		}
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// On failure the spinner is hidden and the error view with its retry button is shown.
		System.out.println("Country Josn volley error:" + error);

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
		
	}

}
