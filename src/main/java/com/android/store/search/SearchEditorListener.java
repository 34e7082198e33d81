/*
 * Starts a search from the input field when the IME search action or an Enter key event arrives.
 * It records the query in the activity's history map, then hides the keyboard. Next it switches
 * from the suggestion panel to the result panel and passes the text to the result fragment.
 */
package com.android.store.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.store.Strings;
import com.android.store.cache2.ResourceCacheManager;

final class SearchEditorListener implements TextView.OnEditorActionListener {
	final ThemeSearchActivity activity;

	SearchEditorListener(ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			// A physical Enter produces both down and up events. Only ACTION_DOWN continues, so
			// the search runs once while the up event is still consumed.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			String textValue = activity.searchInput.getText().toString();
			if (TextUtils.isEmpty(textValue)) {
				ResourceCacheManager.getInstance().showToast(activity, Strings.search_keyword_empty);
			} else {
				// setText triggers SearchTextWatcher, which shows the suggestions and hides the
				// results. The panel changes below must come after this call, or the watcher would
				// undo them.
				activity.searchInput.setText(textValue);
				activity.searchInput.setCursorVisible(false);
				activity.searchInput.clearFocus();

				// History is capped at 10. At the cap, the entry with the smallest timestamp is
				// removed before a new query is added.
				if (activity.searchHistory.size() == 10 && !activity.searchHistory.containsKey(textValue)) {
					String lastHistory = "";
					for (String history : activity.searchHistory.keySet()) {
						// Picks the key with the smallest timestamp. For example, among times 10,
						// 4 and 7 the key holding 4 is evicted.
						if (TextUtils.isEmpty(lastHistory) || activity.searchHistory.get(history) < activity.searchHistory.get(lastHistory)) {
							lastHistory = history;
						}
					}
					activity.searchHistory.remove(lastHistory);
				}
				activity.searchHistory.put(textValue, System.currentTimeMillis());
				activity.refreshHistory();

				if (activity.inputMethodManager.isAcceptingText()) {
					// The panels switch to results before the fragment starts loading.
					activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				activity.suggestionPanel.setVisibility(View.GONE);
				activity.resultPanel.setVisibility(View.VISIBLE);
				activity.resultFragment.search(textValue);
			}

			// The action is consumed even when the input was empty and only the toast was shown.
			consumed = true;
		}
		return consumed;
	}
}
