/*
 * Reacts to every edit of the search field by returning to the suggestion panel and hiding
 * results. Empty text shows the history panel and hides the clear button. Any other text does the
 * reverse.
 */
package com.android.store.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final ThemeSearchActivity activity;

	SearchTextWatcher(ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count_before,
			int count_after) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// This also runs when the search listeners call setText, which is why they set the panels
		// themselves afterwards.
		activity.suggestionPanel.setVisibility(View.VISIBLE);
		activity.resultPanel.setVisibility(View.GONE);
		if (TextUtils.isEmpty(editable)) {
			activity.historyPanel.setVisibility(View.VISIBLE);
			activity.clearButton.setVisibility(View.GONE);
			// Keeps the field focused after it is emptied, such as by the clear button.
			activity.searchInput.requestFocus();
		} else {
			activity.historyPanel.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}
}
