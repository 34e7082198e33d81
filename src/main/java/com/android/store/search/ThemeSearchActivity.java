/*
 * Search screen for themes. It keeps a map from each recent query to the time it was last used,
 * loads it from SharedPreferences in onCreate and writes it back in onPause. The listener classes
 * read and change its package-private fields: the history map, the three panels, the input field
 * and the result fragment. refreshHistory turns the map into clickable rows, newest first. Results
 * are shown by a ThemeSearchFragment inside the result panel, and the fragment's items are
 * reloaded when the observed content URI changes.
 */
package com.android.store.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.Ids;
import com.android.store.Layouts;
import com.android.store.Strings;
import com.android.store.activity.ObserverActivity;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.model.ThemeInfo;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.u2c6.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ThemeSearchActivity extends ObserverActivity implements View.OnClickListener {
	/**
	 * Query text to the last-used time in milliseconds; the listeners cap it at 10 entries.
	 */
	HashMap<String, Long> searchHistory;
	private LayoutInflater inflater;
	InputMethodManager inputMethodManager;

	ViewGroup suggestionPanel;
	ViewGroup historyPanel;
	ViewGroup resultPanel;

	ViewGroup historyList;
	ImageView clearButton;
	EditText searchInput;
	ThemeSearchFragment resultFragment;
	private TextView clearHistoryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_theme_search);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		suggestionPanel = (ViewGroup)findViewById(Ids.suggestion_panel);
		historyPanel = (ViewGroup)findViewById(Ids.history_panel);
		resultPanel = (ViewGroup)findViewById(Ids.result_panel);
		historyList = (ViewGroup)findViewById(Ids.history_list);
		
		TextView btnBack = (TextView)findViewById(Ids.back_button);
		btnBack.setOnClickListener(this);

		clearHistoryButton = (TextView)findViewById(Ids.clear_history_button);
		clearHistoryButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(Ids.search_input);
		searchInput.setVisibility(View.VISIBLE);
		searchInput.requestFocus();
		searchInput.setOnEditorActionListener(new SearchEditorListener(this));
		// textWatcher is a field initializer, so it is already built before onCreate runs.
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnClickListener(this);

		clearButton = (ImageView)findViewById(Ids.clear_input_button);
		clearButton.clearFocus();
		clearButton.setOnClickListener(this);

		RelativeLayout root = (RelativeLayout) findViewById(Ids.title_bar);
		int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) this);
		// Pads the title bar's top by the status bar height only when that height is positive.
		if (statusBarHeight > 0) {
			root.setPadding(root.getPaddingLeft(), statusBarHeight, root.getPaddingRight(), root.getPaddingBottom());
		}

		resultFragment = new ThemeSearchFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(Ids.result_panel, resultFragment);
		ft.commit();

		SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		// Reads back the entries written by onPause, each a query key with a long value.
		searchHistory = (HashMap<String, Long>) sp.getAll();
		refreshHistory();
	}

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	public final Uri getObservedUri() {
		return ResourceCacheManager.getInstance().getContentUri(this, false, 1);
	}

	@Override
	public final void onObservedChange() {
		if (resultFragment != null) {
			// Replaces the fragment's items with the cache manager's current theme list whenever
			// the observed URI reports a change.
			ArrayList<ThemeInfo> adapter = ResourceCacheManager.getInstance().getThemes(this, true);
			resultFragment.setItems(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is shown only when the input actually took focus.
		if (searchInput.requestFocus()) {
			inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		HashMap<String, Long> historyData = searchHistory;
		SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing before writing makes sure entries removed from the map do not stay in storage;
		// commit writes synchronously.
		editor.clear();
		for(Map.Entry<String, Long> entry : historyData.entrySet()) {
			editor.putLong(entry.getKey(), entry.getValue().longValue());
		}
		editor.commit();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == Ids.back_button) {
			finish();
		} else if (viewId == Ids.clear_input_button) {
			// Emptying the text fires SearchTextWatcher, which brings back the history panel.
			searchInput.setText("");
			searchInput.setCursorVisible(true);
			inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
		} else if (viewId == Ids.clear_history_button) {
			// The confirmation dialog opens only when there is something to clear.
			if(searchHistory != null && !searchHistory.isEmpty()) {
				final ConfirmDialog confirmDialog = new ConfirmDialog(this);
				confirmDialog.setTitle(Strings.clear_history_title);
				confirmDialog.setMessage(Strings.clear_history_message);
				confirmDialog.setButtonListener(new ConfirmDialogListener(this, confirmDialog));
				confirmDialog.show();
			}
		} else if (viewId == Ids.search_input) {
			searchInput.setCursorVisible(true);
		}
	}

	final void refreshHistory() {
		// Keyed by timestamp, so descending order lists the newest query first; for example,
		// {a=100, b=300, c=200} becomes b, c, a. Two queries with the same timestamp collapse into
		// one row.
		TreeMap<Long, String> sortedHistoryMap = new TreeMap<Long, String>();
		for(Map.Entry<String, Long> entry : searchHistory.entrySet()) {
			sortedHistoryMap.put(entry.getValue(), entry.getKey());
		}

		historyList.removeAllViews();
		Iterator iter = sortedHistoryMap.descendingKeySet().iterator();
		while(iter.hasNext()) {
			Long key = (Long) iter.next();
			String hitory = sortedHistoryMap.get(key);

			View historyContainer = inflater.inflate(Layouts.item_search_history, null);
			// Each row gets its own listener bound to that row's query.
			historyContainer.setOnClickListener(new HistoryClickListener(this, hitory));

			TextView tvName = (TextView)historyContainer.findViewById(Ids.history_text);
			tvName.setText(sortedHistoryMap.get(key));

			historyList.addView(historyContainer);
		}
		// The clear button is hidden when there is no history.
		if (searchHistory.isEmpty()) {
			clearHistoryButton.setVisibility(View.GONE);
		} else {
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
	}
}
