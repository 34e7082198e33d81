/*
 * Turns a location search response into city suggestions and broadcasts them, restricted to a
 * single package. onSuccess reads four parallel arrays under the "location" object and pairs them
 * by index into maps keyed city, address, latitude and longitude. onFailure sends an empty list on
 * the same action, so the receiver still gets an answer.
 */
package com.brironia.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brironia.net.http.callback.WeatherFetchListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class CityAutoCompleteCallback implements WeatherFetchListener{
    private Context c;
	
	CityAutoCompleteCallback(Context c) {
		this.c = c;
	}
	
	
	@Override
	public void onSuccess(final String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            ArrayList<HashMap<String, Object>> results = new  ArrayList<HashMap<String, Object>>();
            try {
                JSONObject location = new JSONObject(jsonStr).optJSONObject("location");
                JSONArray City = location.optJSONArray("city");
                JSONArray address = location.optJSONArray("address");
                JSONArray latitude = location.optJSONArray("latitude");
                JSONArray longitude = location.optJSONArray("longitude");
                // If any of the four arrays is absent, nothing is broadcast at all, unlike the
                // failure path, which sends an empty list.
                if (address == null || City == null || latitude == null || longitude == null) {
                    return;
                }
                // The city array sets the count. A shorter sibling array yields an empty address
                // or the text NaN for a coordinate at the missing index.
                for (int n = City.length(), i = 0; i < n; i++) {
                    HashMap<String, Object> p = new HashMap<String, Object>();
                    p.put("city", City.optString(i));
                    p.put("address", address.optString(i));
                    p.put("latitude", String.valueOf(latitude.optDouble(i)));
                    p.put("longitude", String.valueOf(longitude.optDouble(i)));
                    results.add(p);
                }
            } catch (Exception ex) {
      
            }
            // Also reached after a swallowed exception, so a response that fails partway
            // broadcasts the entries built before the error.
            Intent intent = new Intent("com.ioslauncher.prime.weather.auto.complete.city");
            intent.setPackage("com.ioslauncher.prime");
            intent.putExtra("info", results);
            c.sendBroadcast(intent);
        }
    }

    @Override
    public void onFailure() {
        ArrayList<HashMap<String, Object>> results = new  ArrayList<HashMap<String, Object>>();
        Intent intent = new Intent("com.ioslauncher.prime.weather.auto.complete.city");
        intent.setPackage("com.ioslauncher.prime");
        intent.putExtra("info", results);
        c.sendBroadcast(intent);
    }
}
