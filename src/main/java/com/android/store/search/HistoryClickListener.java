/*
 * Runs a search again when a history row is clicked, using the query bound to that row. It updates
 * the shared history map, the panels and the result fragment in the activity, the same way
 * SearchEditorListener does.
 */
package com.android.store.search;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.store.Strings;
import com.android.store.cache2.ResourceCacheManager;

final class HistoryClickListener implements View.OnClickListener {
	final ThemeSearchActivity activity;
	final String query;

	HistoryClickListener(ThemeSearchActivity activity, String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public final void onClick(View view) {
		// Same flow as a typed search: the query's timestamp is refreshed so it moves to the top,
		// and at 10 entries the oldest is removed before a new query is added.
		if (TextUtils.isEmpty(query)) {
			ResourceCacheManager.getInstance().showToast(activity, Strings.search_keyword_empty);
		} else {
			activity.searchInput.setText(query);
			activity.searchInput.setCursorVisible(false);
			activity.searchInput.clearFocus();
			// A query already in the map skips eviction and only gets a new timestamp. The loop
			// keeps whichever key has the smallest stored time, so among times 5, 2 and 9 it
			// removes the key holding 2.
			if (activity.searchHistory.size() == 10 && !activity.searchHistory.containsKey(query)) {
				String deleteKey = "";
				for (String key : activity.searchHistory.keySet()) {
					if (TextUtils.isEmpty(deleteKey) || activity.searchHistory.get(key) < activity.searchHistory.get(deleteKey)) {
						deleteKey = key;
					}
				}
				activity.searchHistory.remove(deleteKey);
			}
			activity.searchHistory.put(query, System.currentTimeMillis());
			// Rebuilds the history rows so the clicked query is listed first.
			activity.refreshHistory();
			if (activity.inputMethodManager.isAcceptingText()) {
				activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			activity.suggestionPanel.setVisibility(View.GONE);
			activity.resultPanel.setVisibility(View.VISIBLE);
			// If the fragment is still loading an earlier search, it shows a toast and ignores
			// this query.
			activity.resultFragment.search(query);
		}
	}
}
