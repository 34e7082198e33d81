/*
 * Finds the three text views of a forecast row once, when the holder is created, for
 * ForecastAdapter to bind. dayText receives the hour, tempText the period and descText the
 * temperature.
 */
package com.brironia.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ioslauncher.prime.R;

final class ForecastViewHolder extends RecyclerView.ViewHolder {
    final ForecastAdapter adapter;
    TextView dayText;
    TextView tempText;
    TextView descText;

    public ForecastViewHolder(ForecastAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        dayText = (TextView) itemView.findViewById(R.id.iz);
        tempText = (TextView) itemView.findViewById(R.id.j0);
        descText = (TextView) itemView.findViewById(R.id.j1);
    }
}
