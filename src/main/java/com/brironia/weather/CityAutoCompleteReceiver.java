/*
 * Receives city search results sent as a broadcast and hands them to the city picker's handler.
 * There the progress bar is hidden, the result list is refilled from the broadcast's list and the
 * adapter is refreshed, showing either a placeholder or clickable rows.
 */
package com.brironia.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ioslauncher.prime.R;

import java.util.ArrayList;

final class CityAutoCompleteReceiver extends BroadcastReceiver {
	final WeatherCityActivity activity;

	IntentFilter filter = new IntentFilter();

	public CityAutoCompleteReceiver(WeatherCityActivity a) {
		activity = a;
		// Only intents with this action match the filter.
		filter.addAction("com.ioslauncher.prime.weather.auto.complete.city");
	}

	@Override
	public final void onReceive(Context context, final Intent intent) {
		// Posting to the activity's handler keeps every list and view change on that handler's
		// thread instead of the receiver's.
		activity.searchHandler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					activity.progressBar.setVisibility(View.INVISIBLE);
					activity.cityMaps = (ArrayList) intent.getSerializableExtra("info");
					activity.cityResults.clear();
					activity.fillCityResults(activity.cityMaps);
					if (activity.cityResults.isEmpty()) {
						// No match: show a single placeholder entry that is not clickable
						EmptyState emptyState = new EmptyState();
						emptyState.title = activity.getString(R.string.h8);
						emptyState.message = activity.getString(R.string.h7);
						activity.cityResults.add(emptyState);
						activity.cityAdapter.notifyDataSetChanged();
						activity.resultList.setOnItemClickListener(null);
					} else {
						activity.cityAdapter.notifyDataSetChanged();
						activity.resultList.setOnItemClickListener(activity);
					}
				} catch (Throwable e) {
				}
			}
		});
	}
}
