/*
 * Result list for theme searches, built on the shared ThemeFragment list. The loading flag allows
 * one request at a time and is cleared by either response callback. resetPage is set by a new
 * search and cleared by scrolling, which decides whether getRequestUrl asks for page 1 or the next
 * page.
 */
package com.android.store.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.ApiUrlBuilder;
import com.android.store.Strings;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ThemeSearchFragment extends ThemeFragment {
	private final AtomicBoolean loading = new AtomicBoolean();
	private final AtomicBoolean resetPage = new AtomicBoolean();

	private String query;
	private long lastRefreshMillis = 0L;

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
	}

	public final void search(String keyWord) {
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		// While a request is in flight the new query is dropped, with at most one "in progress"
		// toast per second.
		if (loading.get()) {
			long lastTime = System.currentTimeMillis();
			if (lastTime - lastRefreshMillis > 1000L) {
				ResourceCacheManager.getInstance().showToast(getActivity(), Strings.search_in_progress);
				lastRefreshMillis = lastTime;
			}
		} else {
			loading.set(true);
			resetPage.set(true);
			query = keyWord;
			// Clears the old results so the item count behind the page number starts again.
			if(!listAdapter.isEmpty()) {
				listAdapter.getItems().clear();
			}
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		resetPage.set(false);
		super.onScrollStateChanged(paramAbsListView, paramInt);
	}

	@Override
	protected final String getRequestUrl() {
		int pageNo = 0;
		// Page number from the item count, with pages of 30: 0 items gives 1, 30 gives 2, and 45
		// gives 45/30+2 = 3. With no adapter and no reset it stays 0.
		if (resetPage.get()) {
			pageNo = 1;
		}else if(listAdapter != null) {			
			int itemCount = listAdapter.getItems().size();
			int pageSize = 30;
			pageNo = itemCount % pageSize > 0 ? (itemCount / pageSize + 2) : (itemCount / pageSize + 1);
		}
		// No URL is built until a search has set a query.
		return query == null ? null : ApiUrlBuilder.buildThemeSearchUrl(getActivity(), query, pageNo);
	}

	@Override
	public final void onErrorResponse(VolleyError volleyErrorData) {
		super.onErrorResponse(volleyErrorData);
		loading.set(false);
	}

	@Override
	public final void onResponse(JSONObject responeData) {
		super.onResponse(responeData);
		loading.set(false);
		JSONObject data = responeData.optJSONObject("data");
		// A response without a "data" object is treated as no result and shows a toast.
		if (data == null) {
			isLoading = true;
			ResourceCacheManager.getInstance().showToast(getActivity(), Strings.search_no_result);
		}
	}
}
