/*
 * Binds the activity's ten-day forecast entries to recycler rows, one row per entry, each row with
 * three text views. The hour and period fields fill the first two views. The third view shows a
 * temperature with a degree sign, chosen by the activity's unit setting.
 */
package com.brironia.weather;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ioslauncher.prime.R;

final class ForecastAdapter extends RecyclerView.Adapter {
    final WeatherActivity activity;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View itemView;
    private Context context;

    public ForecastAdapter(WeatherActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) holder;
        HourlyForecast2 forecast = activity.weatherData.tenDayForecasts.get(position);
        forecastViewHolder.dayText.setText(forecast.hour);
        forecastViewHolder.tempText.setText(forecast.period);
        // C shows the temperature field; every other unit, NONE included, shows temperatureText.
        if (activity.temperatureUnit == TemperatureUnit.C) {
            forecastViewHolder.descText.setText(WeatherUtils.appendDegree(forecast.temperature));
        } else {
            forecastViewHolder.descText.setText(WeatherUtils.appendDegree(forecast.temperatureText));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.cb, parent, false);
        RecyclerView.ViewHolder holder = new ForecastViewHolder(this, itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Read live from the activity, so the list must be updated before the adapter is notified.
        return activity.weatherData.tenDayForecasts.size();
    }
}
