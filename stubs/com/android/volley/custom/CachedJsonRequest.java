package com.android.volley.custom;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Stand-in for the app's Volley extension request (not served by any registry): a JSON GET whose
 * answer, when the cache is preferred (as offline), is kept as fresh for good.
 */
public class CachedJsonRequest extends JsonObjectRequest {
    private boolean preferCache;

    public CachedJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public void setPreferCache(boolean preferCache) {
        this.preferCache = preferCache;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess() && preferCache) {
            Cache.Entry entry = parsed.cacheEntry != null ? parsed.cacheEntry : HttpHeaderParser.parseCacheHeaders(response);
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = Long.MAX_VALUE;
            return Response.success(parsed.result, entry);
        }
        return parsed;
    }
}
