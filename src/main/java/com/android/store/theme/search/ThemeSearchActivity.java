/*
 * Lets the user search themes by keyword through an embedded ThemeSearchFragment and keeps a
 * history of searched keywords, each stamped with the time it was last used. onCreate sets up the
 * views, adds the fragment to the result container and loads the history map from the private
 * "search_history" preferences. onPause writes the whole map back. performSearch updates that
 * shared map, redraws it with refreshHistoryView, then swaps the history area for the result area
 * and passes the keyword to the fragment. refreshData reloads the theme list into the same
 * fragment.
 */
package com.android.store.theme.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.LayoutIds;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.model.ThemeInfoModel;
import com.android.store.theme.StateActivity;
import com.android.store.theme.fragment.ThemeSearchFragment;
import com.android.store.url.ActivityTracker;
import com.android.store.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ThemeSearchActivity extends StateActivity implements View.OnClickListener {

    ThemeSearchFragment searchFragment;
    EditText searchInput;
    ImageView clearButton;
    InputMethodManager inputMethodManager;
    /**
     * Maps each keyword to the millisecond timestamp of its latest search. refreshHistoryView
     * reads this map, performSearch changes it, and onPause persists it.
     */
    HashMap<String,Long> searchHistory;
    ViewGroup historyLayout;
    ViewGroup recentLayout;
    ViewGroup resultLayout;
    ViewGroup historyList;
    private LayoutInflater layoutInflater;
    private TextView clearHistoryButton;
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ACTIVITY_SEARCH);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        historyLayout = (ViewGroup)findViewById(ViewIds.HISTORY_LAYOUT);
        recentLayout = (ViewGroup)findViewById(ViewIds.RECENT_LAYOUT);
        resultLayout = (ViewGroup)findViewById(ViewIds.RESULT_LAYOUT);
        historyList = (ViewGroup)findViewById(ViewIds.HISTORY_LIST);
        TextView backButton = (TextView)findViewById(ViewIds.BACK_BUTTON);
        backButton.setOnClickListener(this);
        clearHistoryButton = (TextView)findViewById(ViewIds.CLEAR_HISTORY_BUTTON);
        clearHistoryButton.setOnClickListener(this);
        searchInput = (EditText)findViewById(ViewIds.SEARCH_INPUT);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnClickListener(this);
        clearButton = (ImageView)findViewById(ViewIds.CLEAR_BUTTON);
        clearButton.clearFocus();
        clearButton.setOnClickListener(this);
        RelativeLayout searchRoot = (RelativeLayout) findViewById(ViewIds.SEARCH_ROOT);
        int statusBarHeight = ActivityTracker.getStatusBarHeight(this);
        // Moves the content below the status bar by using its height as top padding. A zero height
        // keeps the layout's own top padding.
        if(statusBarHeight > 0 ){
            searchRoot.setPadding(searchRoot.getPaddingLeft(),
                    statusBarHeight,
                    searchRoot.getPaddingRight(),
                    searchRoot.getPaddingBottom());
        }
        searchFragment = new ThemeSearchFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(ViewIds.RESULT_LAYOUT, searchFragment);
        ft.commit();
        // The cast assumes every value in this preferences file is a Long, which is how onPause
        // stores them.
        searchHistory = (HashMap<String, Long>) getSharedPreferences("search_history", MODE_PRIVATE).getAll();
        refreshHistoryView();
    }

    @Override
    public final Uri getNotifyUri() {
        return ThemeManager.getInstance().getUri(this, false, 291);
    }

    @Override
    public final void refreshData() {
        if ( searchFragment != null ) {
            ArrayList<ThemeInfoModel> list = ThemeManager.getInstance().getThemeList(this, true);
            searchFragment.setData(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested only if the input actually took focus. SHOW_IMPLICIT lets the
        // system decline the request.
        if(searchInput.requestFocus()){
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onPause() {
        Map<String,Long> tempMap = searchHistory;
        SharedPreferences preferences = getSharedPreferences("search_history", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing before writing makes storage match the map exactly, so a keyword that
        // performSearch evicted is also gone from the file.
        editor.clear();
        for ( Map.Entry<String, Long> entry : tempMap.entrySet() ) {
            editor.putLong(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously, so the history is on disk before the activity finishes
        // pausing.
        editor.commit();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if ( viewId == ViewIds.BACK_BUTTON) {
            finish();
        } else if ( viewId == ViewIds.CLEAR_BUTTON) {
            searchInput.setText("");
            searchInput.setCursorVisible(true);
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        } else if (viewId == ViewIds.CLEAR_HISTORY_BUTTON ) {
            // If there is nothing to clear, no confirmation dialog is shown.
            if (searchHistory == null || searchHistory.isEmpty())
                return;
            LoadingDialog2 dialog = new LoadingDialog2(this);
            dialog.setTitle(StringIds.CLEAR_HISTORY_TITLE);
            dialog.setMessage(StringIds.CLEAR_HISTORY_MESSAGE);
            dialog.setConfirmListener(new ClearHistoryListener(this, dialog));
            dialog.show();
        } else if (viewId == ViewIds.SEARCH_INPUT) {
            searchInput.setCursorVisible(true);
        }
    }

    /**
     * Inverts the map into a TreeMap keyed by timestamp and walks it in descending order. For
     * example, {a=100, b=300, c=200} is drawn as b, c, a. All rows are removed and rebuilt on
     * every call, and the clear button is hidden whenever the map is empty.
     */
    final void refreshHistoryView() {
        // newest entries first
        TreeMap<Long,String> sortMap = new TreeMap<Long, String>();
        for ( Map.Entry<String, Long> entry : searchHistory.entrySet() ) {
            sortMap.put(entry.getValue(), entry.getKey());
        }
        historyList.removeAllViews();
        for ( Long time : sortMap.descendingKeySet() ) {
            String  item = sortMap.get(time);
            final View view = layoutInflater.inflate(LayoutIds.HISTORY_ITEM, null);
            view.setOnClickListener(new HistoryItemClickListener(this, item));
            TextView text = (TextView) view.findViewById(ViewIds.HISTORY_ITEM_TEXT);
            text.setText(sortMap.get(time));
            historyList.addView(view);
        }
        if ( searchHistory.isEmpty() ) {
            clearHistoryButton.setVisibility(View.GONE);
        } else {
            clearHistoryButton.setVisibility(View.VISIBLE);
        }
    }

    static void performSearch(ThemeSearchActivity activity, String keyword) {
        // A null or empty keyword only shows a message; the history and the results stay as they
        // were.
        if (TextUtils.isEmpty(keyword)) {
            ThemeManager.getInstance().showMessage(activity, StringIds.SEARCH_EMPTY);
        } else {
            activity.searchInput.setText(keyword);
            activity.searchInput.setSelection(keyword.length());
            activity.searchInput.setCursorVisible(false);
            activity.searchInput.clearFocus();
            // a full history drops its oldest entry
            if (activity.searchHistory.size() == 10 && !activity.searchHistory.containsKey(keyword)) {
                String oldest = "";
                // The first key seeds the candidate, and a later key replaces it only if its
                // timestamp is smaller. For example, times {x=5, y=2, z=9} leave y as the entry
                // removed, whatever the iteration order.
                for (String key : activity.searchHistory.keySet()) {
                    if (!TextUtils.isEmpty(oldest) && activity.searchHistory.get(key).longValue() >= activity.searchHistory.get(oldest).longValue()) {
                        key = oldest;
                    }
                    oldest = key;
                }
                activity.searchHistory.remove(oldest);
            }
            activity.searchHistory.put(keyword, System.currentTimeMillis());
            activity.refreshHistoryView();
            if (activity.inputMethodManager.isAcceptingText()) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Hides the history panel and shows the fragment's container before the fragment
            // starts searching.
            activity.historyLayout.setVisibility(View.GONE);
            activity.resultLayout.setVisibility(View.VISIBLE);
            activity.searchFragment.search(keyword);
        }
    }
}
