package com.android.store.theme.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.model.CountryModel;
import com.android.store.theme.ThemeSubjectDtailActivity;
import com.android.store.theme.adapter.ThemeAdapterBase;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The base fragment of theme.
 * @param <T> the type of {@link ListView} item.
 */
public abstract class ThemeBaseFragment<T> extends Fragment implements View.OnClickListener,
        AbsListView.OnScrollListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /** The listview to display list. */
    protected ListView listView;
    /** The layout hidden or shown by search results. */
    protected RelativeLayout loadingLayout;
    /** The empty layout shown when loading fails. */
    protected RelativeLayout emptyLayout;
    /** The footer shown while data is loading. */
    protected LinearLayout footerLayout;
    /** The country info. */
    protected CountryModel country;
    /** The first visible item in listview. */
    protected int firstVisibleItem;
    /** The visible items in listview. */
    protected int visibleItemCount;
    /** The current items in listview. */
    protected int totalItemCount;
    /** The page of url list request. */
    protected int page = 0;
    /** The volley request. */
    protected com.android.volley.u2bb.u2071 request;
    /** The adapter of listview. */
    protected ThemeAdapterBase<T> adapter;
    /** The request url. */
    protected String url = null;
    /** The no more data flag. */
    protected boolean noMoreData = false;
    /** The max count of one page. */
    protected int pageSize = 30;
    /** The refreshing flag, default is false. */
    protected final AtomicBoolean refreshing = new AtomicBoolean();
    /** The loading more data flag. */
    protected boolean loadingMore = false;
    private HashMap<String, String> paramMap = new HashMap<>();

    /**
     * Set proper type of adapter and items.
     * @param items the item list.
     */
    public final void setData(ArrayList<T> items) {
        // Calls made before a subclass creates its adapter in onCreateView are dropped.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onResume can tell when the manager's country has changed since creation.
        country = ThemeManager.getInstance().getCountry(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.layout_theme_list_fragment, null);
        listView = (ListView) rootView.findViewById(ViewIds.lv_theme);
        listView.setOnScrollListener(this);
        loadingLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_loading);
        footerLayout  = (LinearLayout) rootView.findViewById(ViewIds.ll_footer);
        emptyLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_empty);
        rootView.findViewById(ViewIds.btn_reload).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CountryModel country = ThemeManager.getInstance().getCountry(getActivity());
        // Refresh data when the country changes.
        if (country != null && !country.equals(this.country)) {
            this.country = country;
            // Makes loadData request the first page and makes the response handlers clear old
            // items before adding new ones.
            refreshing.set(true);
        }
        // While the flag stays set, every resume reloads, not only the resume that set it.
        if (refreshing.get()) {
            loadData();
        }
    }

    /** Scroll list to top. */
    public final void scrollToTop() {
        if (isAdded() && listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Load data.
     */
    public void loadData() {
        // The footer is shown before the request goes out because onScrollStateChanged treats a
        // visible footer as a request in flight and won't start another.
        setFooterVisibility(View.VISIBLE);
        // Build url according to the specified request type.
        String requestUrl = buildUrl();
        // Offline only shows a message; the request is still issued and the manager gets the
        // offline flag.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ThemeManager.getInstance().showMessage(getActivity(), StringIds.no_network);
        }
        request = new com.android.volley.u2bb.u2071(requestUrl, this, this);
        // The page comes from the item count, e.g. 65 items with pageSize 30 gives page 2. It is 0
        // while refreshing or before an adapter exists.
        int page = 0;
        if (adapter != null && !refreshing.get()) {
            page = adapter.getItems().size() / pageSize;
        }
        boolean isOfflineMode = !NetworkUtil.isNetworkAvailable(getActivity());
        ThemeManager.getInstance().requestData(getActivity(), request, page, isOfflineMode);
    }

    /** Clear all items and reload data. */
    public void refresh() {
        // Cleared so scrolling to the bottom can load pages again.
        noMoreData = false;
        // Deflaut to show list.
        updateView(true);
        // Reloads only an empty list. A list that has items keeps them and just hides the footer,
        // as does a null adapter.
        if (adapter != null && adapter.isEmpty()) {
            loadData();
        } else {
            setFooterVisibility(View.GONE);
        }
    }

    /** Set footer visibility. */
    public final void setFooterVisibility(int visibility) {
        // Requires onCreateView to have run; footerLayout is null before that.
        footerLayout.setVisibility(visibility);
    }

    /**
     * Get last theme item in list. 
     * @return last item.
     */
    protected final T getLastItem() {
        List<T> items = adapter.getItems();
        // Returns null for a null or empty list, but the adapter itself must be non-null.
        return items != null && items.size() > 0 ? items.get(items.size() - 1) : null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flag the manager while the list is flinging.
        if (scrollState == SCROLL_STATE_FLING) {
            ThemeManager.getInstance().setScrolling(true);
        } else {
            ThemeManager.getInstance().setScrolling(false);
        }
        // Loads the next page only when the last row is visible and scrolling has stopped. The
        // footer check keeps one request at a time, since responses hide it.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            if (!noMoreData) {
                if (footerLayout != null && footerLayout.getVisibility() != View.VISIBLE) {
                    loadingMore = true;
                    // Auto load next page.
                    loadData();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored because onScrollStateChanged receives no positions. The total includes header and
        // footer rows.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount   = totalItemCount;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Clicks are ignored while the fragment is not attached.
        if (activity != null) {
            // Reload data in empty layout.
            if (v.getId() == ViewIds.btn_reload) {
                refresh();
            } else if (v.getId() == ViewIds.btn_go_to_subject_list) {
                if (activity instanceof ThemeSubjectDtailActivity) {
                    ((ThemeSubjectDtailActivity) activity).openSubjectList();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hide footer
        setFooterVisibility(View.GONE);

        // Each subclass decides whether a failure hides the list.
        updateView(false);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Hide footer.
        setFooterVisibility(View.GONE);

        updateView(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (request != null) {
            // Only the latest request built by loadData is held here.
            request.ˆ();
        }
    }

    /**
     * Build url method. Every fragment should overwrite this method to create the proper url.
     * @return url in String.
     */
    protected abstract String buildUrl();

    /**
     * Update empty/listview according to request result.
     * @param success - true if success, others false.
     */
    protected abstract void updateView(boolean success);
}
