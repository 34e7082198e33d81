/*
 * Handles the outcome of a location request for the city picker. A fix, or after a timeout the
 * last known location, is stored on the activity and a search by location starts. With neither,
 * locating ends, results are shown and a toast appears.
 */
package com.brironia.weather;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ioslauncher.prime.R;
import com.brironia.ToastUtil;
import com.brironia.location.DefaultLocationSource;
import com.brironia.location.LocationHelper;

final class WeatherLocationCallback extends LocationHelper {
	final StartLoadRunnable owner;

	WeatherLocationCallback(StartLoadRunnable r, Context c, DefaultLocationSource ds) {
		super(c,ds);
		owner=r;
	}

	@Override
	public final void onLocationReceived(Location location) {
		owner.activity.progressBar.setVisibility(View.INVISIBLE);
		owner.activity.lastLocation = location;
		owner.activity.searchByLocation();
		// Stops location updates once this fix has been used.
		stopLocating();
	}

	@Override
	public final void onLocationTimeout() {
		owner.activity.progressBar.setVisibility(View.INVISIBLE);
		// Fall back to the last known location when no fix arrived
		owner.activity.lastLocation = LocationHelper.getLastKnownLocation();
		if (owner.activity.lastLocation != null) {
			owner.activity.searchByLocation();
		} else {
			owner.activity.isLocating = false;
			owner.activity.showResults();
			ToastUtil.show2(owner.activity, R.string.ct, Toast.LENGTH_LONG);
		}
	}
}
