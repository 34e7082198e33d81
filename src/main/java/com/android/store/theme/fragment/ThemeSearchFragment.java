/*
 * Runs keyword searches using the top-list layout and parsing it inherits. search() starts a
 * request only when none is in progress; it clears old results and marks the next URL as page 1.
 * While a search is pending, further calls only show a "searching" message, at most once per
 * second. After the first page, any scroll-state change clears the first-page mark, so buildUrl
 * then computes the page from the item count. Both the error and success callbacks clear the
 * searching flag. onResponse sets the loading layout from the response code and then passes
 * parsing to ThemeTopTabFragment.
 */
package com.android.store.theme.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.net.ThemeUrlBuilder;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Theme search result fragment.
 */
public class ThemeSearchFragment extends ThemeTopTabFragment {

    // Time interval in ms to show toast.
    private final long debounceDelayMs = 1000;
    // The searching flag.
    private final AtomicBoolean searching = new AtomicBoolean();
    // First page request.
    private final AtomicBoolean firstPageRequest = new AtomicBoolean();
    // The keyword to search from key word tab.
    private String keyword;
    // The last search time in ms.
    private long lastSearchTime = 0;

    /**
     * Plain pass-through; ThemeTopTabFragment adds the header and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Search themes with the specified key word.
     * @param keyword the key word to search for.
     */
    public final void search(String keyword) {
        // Both layouts are hidden on every call, including calls that are ignored because a search
        // is pending.
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Last request is not finished, so return.
        if (searching.get()) {
            // lastSearchTime starts at 0, so the first ignored call always shows the message.
            // After that, a call 400 ms after the last message shows nothing.
            long cur = System.currentTimeMillis();
            long interval = cur - lastSearchTime;
            // Show the searching message at most once per interval.
            if (interval > debounceDelayMs) {
                ThemeManager.getInstance().showMessage(getActivity(), StringIds.searching);
                lastSearchTime = cur;
            }
        } else {
            // Both flags are set before loadData, so buildUrl sees firstPageRequest as true and
            // asks for page 1.
            searching.set(true);
            firstPageRequest.set(true);
            this.keyword = keyword;
            // Clear old results.
            if (!adapter.isEmpty()) {
                adapter.getItems().clear();
            }
            // Clearing loadingMore lets onResponse treat code "200" as a new search and show the
            // loading layout.
            loadingMore = false;
            loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The first-page mark is cleared before the base class may call loadData. Scroll-driven
        // requests then use the page computed from the item count.
        firstPageRequest.set(false);
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    protected final String buildUrl() {
        int page = 0;
        if (firstPageRequest.get()) {
            page = 1;
        } else if (adapter != null) {
            int size = adapter.getItems().size();
            // With 30 items, 30 % 30 is 0, so the page is 30 / 30 + 1 = 2. With 45 items, 45 % 30
            // is 15, so the page is 45 / 30 + 2 = 3.
            page = size % 30 > 0 ? size / 30 + 2 : size
                        / 30 + 1;
        }
        // Before any search the keyword is null, so the URL is null.
        return keyword == null ? null : ThemeUrlBuilder.buildSearchUrl(getActivity(), country.code,
                country.language, keyword, page);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Clearing the flag lets the next search() call start a request.
        searching.set(false);
    }

    @Override
    public final void onResponse(JSONObject response) {
        super.onResponse(response);
        searching.set(false);
        JSONObject dataObject = response.optJSONObject("data");
        if (dataObject == null) {
            // Without a data object paging stops, because the base scroll handler checks
            // noMoreData.
            noMoreData = true;
            ThemeManager.getInstance().showMessage(getActivity(), StringIds.empty_list);
        } else {
            String code = dataObject.optString("code");
            // Code "100" hides the loading layout. Code "200" shows it, but only when the response
            // is not for a load-more.
            if ("100".equalsIgnoreCase(code)) {
                loadingLayout.setVisibility(View.GONE);
            } else {
                if (!loadingMore) {
                    if ("200".equalsIgnoreCase(code)) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // ThemeTopTabFragment.onResponse parses the themes array, filters it and appends it.
            // Along the way it runs the base footer and view updates again.
            super.onResponse(response);
        }
    }
};
