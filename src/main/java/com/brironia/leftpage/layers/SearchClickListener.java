/*
 * Click handler that opens the system global search with FLAG_ACTIVITY_NEW_TASK. It launches
 * through ActivityHelper.startActivitySafely, using the search bar layer's context.
 */
package com.brironia.leftpage.layers;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import com.brironia.ActivityHelper;

final class SearchClickListener implements View.OnClickListener {
	final SearchBarLayer searchBarLayer;

	SearchClickListener(SearchBarLayer searchlayer) {
		searchBarLayer = searchlayer;
	}

	public final void onClick(View view) {
		// 打开全局搜索
		Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
		// NEW_TASK is required when the activity is started from a Context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityHelper.startActivitySafely(searchBarLayer.getContext(), intent);
	}
}
