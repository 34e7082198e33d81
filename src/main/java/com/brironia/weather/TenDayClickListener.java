/*
 * Opens the "tenday" page whenever a forecast row is tapped. Position and id are ignored, so every
 * row leads to the same page.
 */
package com.brironia.weather;

import android.view.View;
import android.widget.AdapterView;

final class TenDayClickListener implements AdapterView.OnItemClickListener {
    final WeatherActivity activity;

    TenDayClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openPage("tenday");
    }
}
