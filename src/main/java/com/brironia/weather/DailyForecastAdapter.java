/*
 * Feeds a list view with one row per forecast day after the first. Each row shows the weekday
 * name, the condition icon, and the high and low temperatures in the activity's chosen unit. The
 * adapter reads the activity's forecast list on every call, so that list must be in place before
 * rows are requested.
 */
package com.brironia.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ViewCache;

final class DailyForecastAdapter extends BaseAdapter {
    final WeatherActivity activity;

    DailyForecastAdapter(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Entry 0 is left out of the count, so seven forecasts give six rows, matching the
        // position offset in getView.
        return activity.weatherData.forecasts.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // the index of item skip current day
        ForecastItem f = activity.weatherData.forecasts.get(position + 1);
        // A recycled row is reused as is; a new row is inflated only when none is passed in.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.cc, null);
        }
        ((TextView) ViewCache.findCachedView(view, R.id.j2))
                .setText(WeatherUtils.getWeekdayName(activity, f.weekday));
        WeatherUtils.setIconImage((ImageView) ViewCache.findCachedView(view, R.id.j3),
                f.iconCode);
        TextView tmpHighTextView = (TextView) ViewCache.findCachedView(view, R.id.j4);
        TextView tmpLowTextView = (TextView) ViewCache.findCachedView(view, R.id.j5);
        // Any unit other than C, NONE included, shows the Fahrenheit strings.
        if (activity.temperatureUnit == TemperatureUnit.C) {
            tmpHighTextView.setText(f.highTempC);
            tmpLowTextView.setText(f.lowTempC);
        } else {
            tmpHighTextView.setText(f.highTempF);
            tmpLowTextView.setText(f.lowTempF);
        }
        return view;
    }
}
