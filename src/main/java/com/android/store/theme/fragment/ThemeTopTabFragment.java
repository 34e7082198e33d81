/*
 * Serves theme lists for the top, picks, subject and search screens. onCreate reads the request
 * type, id and auto-load flag from the arguments. onCreateView adds a spacer header unless
 * hasCustomHeader reports one, runs the setupViews hook, then attaches a ThemeAdapter. buildUrl
 * pages from the last loaded theme and stores the URL for parsing. onResponse reads the "themes"
 * array and copies local download state into the items. It then drops themes that are already
 * installed or whose file path does not end in ".amr", and appends the rest. While attached, a
 * ThemeReceiver listens for three theme broadcasts.
 */
package com.android.store.theme.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.store.DimenIds;
import com.android.store.InstalledThemes;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.model.ThemeInfoModel;
import com.android.store.net.ThemeUrlBuilder;
import com.android.store.theme.adapter.ThemeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment to show top list or picks list etc.
 */
public class ThemeTopTabFragment extends ThemeBaseFragment<ThemeInfoModel> {
    /** The theme receiver. */
    protected ThemeReceiver receiver;
    /** Request type, default is 0. */
    protected int requestType = 0;
    /** The id type, default to null. */
    protected String id = null;
    /** Whether to load data when the view is created. */
    protected boolean autoLoad = false;

    /**
     * The base call sets country before the arguments are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing or empty arguments keep the defaults: type 0, no id, and no auto-load.
        if (bundle != null && !bundle.isEmpty()) {
            requestType = bundle.getInt("requestType");
            id = bundle.getString("id");
            autoLoad = bundle.getBoolean("loading");
        }
    }

    @Override
    protected String buildUrl() {
        // A refresh passes no last item, so the URL starts from the beginning. The url field is
        // kept because onResponse passes it to parseArray.
        ThemeInfoModel theme = refreshing.get() ? null : (ThemeInfoModel) getLastItem();
        url = ThemeUrlBuilder.buildTopUrl(getActivity(), theme, requestType, id, country.code, country.language);
        return url;
    }

    @Override
    protected final void updateView(boolean success) {
        // A failure shows the empty layout only when no items are loaded, so a failed load-more
        // keeps the list.
        if (success) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (adapter.isEmpty()) {
            new StringBuilder("updateView false:").append(this);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Create an instance of ThemeTopTabFragment.
     * @param id - the id argument of the request.
     * @return ThemeTopTabFragment 
     */
    public static ThemeTopTabFragment newInstance(String id) {
        ThemeTopTabFragment fragment = new ThemeTopTabFragment();
        Bundle bundle = new Bundle();
        // With loading set to false, nothing loads at view creation. Data arrives only through
        // refresh(), a country change seen in onResume, or load-more on scroll.
        bundle.putInt("requestType", 1);
        // Do not load data.
        bundle.putBoolean("loading", false);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = listView;
        // A subclass may add its own header and return true, as the subject detail does. It may
        // also just return a flag, as picks does based on requestType.
        if (!hasCustomHeader(lv)) {
            // Add header
            View headerView = new View(getActivity());
            int paddingHeight = getResources().getDimensionPixelSize(DimenIds.action_button_height);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    paddingHeight);
            headerView.setLayoutParams(params);
            lv.addHeaderView(headerView);
        }
        // setupViews runs before setAdapter, so subclasses can add footers in time.
        setupViews(view, lv);
        // Add scroll listener to load more.
        listView.setOnScrollListener(this);
        // Setup adapter
        adapter = new ThemeAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // autoLoad comes from the "loading" argument, unless a subclass sets it in onCreate.
        if (autoLoad) {
            loadData();
        }
    }

    /** Check whether custom header exists. Add default view if not exist
     * @param lv - the {@link ListView} to add a header to.
     * @return true if exist, false otherwise.
     */
    protected boolean hasCustomHeader(ListView lv) {
        // The default false makes onCreateView add the blank spacer header.
        return false;
    }

    /**
     * Add view to listview.
     * @param container - the main layout.
     * @param lv - {@link ListView}
     */
    protected void setupViews(View container, ListView lv) {
        // No view need to add.
    }

    @Override
    public void onResponse(JSONObject response) {
        // The base call hides the footer and shows the list.
        super.onResponse(response);
        // parseArray writes the response code into this buffer as well as returning the array.
        StringBuffer code = new StringBuffer();
        JSONArray themes = NetworkUtil.parseArray(response, url, "themes", code);
        if (TextUtils.equals(code.toString(), "103")) {
            // Code 103: show the empty view.
            updateView(false);
        } else {
            // A null array ends paging and shows a message, and the existing items stay.
            if (themes == null) {
                noMoreData = true;
                ThemeManager.getInstance().showMessage(getActivity(), StringIds.empty_list);
            } else {
                try {
                    Type theType = new ThemeListType(this).getType();
                    List<ThemeInfoModel> data = ThemeManager.getInstance().getGson()
                            .fromJson(themes.toString(), theType);
                    if (data == null || data.isEmpty()) {
                        noMoreData = true;
                        ThemeManager.getInstance().showMessage(getActivity(), StringIds.empty_list);
                    } else {
                        // On a refresh the old items are cleared and the flag is reset. A
                        // DelayedRefresh is then posted 100 ms later on the current thread's
                        // looper.
                        if (refreshing.get()) {
                            // Clear data when refreshing.
                            adapter.getItems().clear();
                            refreshing.set(false);
                            // Refresh the list shortly after clearing.
                            Handler handler = new Handler();
                            handler.postDelayed(new DelayedRefresh(this), 100);
                        }
                        // Merging runs before filtering, so a locally known filePath counts in the
                        // ".amr" check.
                        mergeDownloadState(data);
                        List<String> installedThemes = InstalledThemes.getInstance().getIds();
                        Iterator<ThemeInfoModel> it = data.iterator();
                        ThemeInfoModel theme;
                        while (it.hasNext()) {
                            theme = it.next();
                            // A theme is removed if its id is installed, its filePath is empty, or
                            // filePath does not end in ".amr", ignoring case. So "x.AMR" is kept
                            // and "x.zip" is removed. Removing through the iterator allows safe
                            // removal during the loop.
                            if (theme != null && ((installedThemes != null && installedThemes.contains(theme.id))
                                    || TextUtils.isEmpty(theme.filePath)
                                    || !theme.filePath.toLowerCase().endsWith(".amr"))) {
                                it.remove();
                            }
                        }
                        // The filtered list may be empty; it is still added and paging continues.
                        adapter.addItems(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Merge download and install state of loading data.
     * @param data - list of {@link ThemeInfoModel}
     */
    private void mergeDownloadState(List<ThemeInfoModel> data) {
        // A null list from the manager leaves the new items unchanged.
        ArrayList<ThemeInfoModel> themes = ThemeManager.getInstance().getThemes(getActivity(), false);
        if (themes != null) {
            int position;
            ThemeInfoModel binded;
            for (ThemeInfoModel item : data) {
                // Matches depend on ThemeInfoModel.equals; items with no match keep their server
                // values.
                position = themes.indexOf(item);
                if (position != -1) {
                    binded = themes.get(position);
                    // State, file path and category are copied from the local record over the
                    // server values.
                    item.state = binded.state; // State
                    item.filePath = binded.filePath; // File path
                    item.category = binded.category; // Category
                    // Set icon path of DIY theme to file path.
                    if (TextUtils.equals(item.category, "DIY")) {
                        // DIY themes use the local file as their icon.
                        item.iconPath = binded.filePath;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listen for theme state broadcasts.
        receiver = new ThemeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenlanor.elegant.running");
        filter.addAction("com.zenlanor.elegant.download");
        filter.addAction("com.zenlanor.elegant.delete");
        // Maximum priority only matters for ordered broadcasts, where it lets this receiver run
        // first.
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver is non-null only once onAttach has run.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
