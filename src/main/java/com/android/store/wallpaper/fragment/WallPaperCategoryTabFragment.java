/*
 * Shows wallpaper categories in a list filled from a JSON network request. loadData checks
 * connectivity, shows the footer, derives a page index from the current item count, and passes a
 * request to ThemeManager.sendRequest with this fragment as both the success and error listener.
 * onResponse parses data.typeList with Gson into the adapter. onErrorResponse hides the footer and
 * switches to the empty layout when nothing is loaded. When scrolling stops at the bottom,
 * onScrollStateChanged may start another load.
 */
package com.android.store.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.model.WallPaperCategoryModel;
import com.android.store.theme.fragment.ThemeBaseFragment;
import com.android.store.url.ThemeUrlBuilder;
import com.android.store.wallpaper.adapter.WallPaperCategoryAdapter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.u2bb.u2071;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperCategoryTabFragment extends ThemeBaseFragment<WallPaperCategoryModel> implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * These three positions are refreshed from the list view on each scroll-state change, not from
     * onScroll.
     */
    int firstVisibleItem2;
    int visibleItemCount2;
    int totalItemCount2;
    int pageSize2 = 5;

    public WallPaperCategoryTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.adapter = new WallPaperCategoryAdapter(this.getActivity());
        // The fragment is the scroll listener so that onScrollStateChanged can trigger paging.
        this.listView.setOnScrollListener(this);
        this.listView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public final void loadData() {
        boolean flag = true;
        if (!NetworkUtil.isNetworkAvailable()) {
            ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.networkError);
            this.setFooterVisibility(8);
        } else {
            // The page index is the item count divided by 6 with integer division. For example, 13
            // items give page 2, and an empty or null adapter gives page 0. The flag passed to
            // sendRequest is false on Wi-Fi and true otherwise.
            int pageIndex = 0;
            if (this.adapter != null) {
                pageIndex = this.adapter.getItems().size() / 6;
            }

            this.setFooterVisibility(0);
            String url = ThemeUrlBuilder.buildUrl(this.getActivity());
            if (url != null) {
                u2071 request = new u2071(url, this, this);
                if (NetworkUtil.isWifi(this.getActivity())) {
                    flag = false;
                }

                ThemeManager.getInstance().sendRequest(this.getActivity(), request, pageIndex, flag);
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.loadError);
        this.setFooterVisibility(8);
        // The empty layout replaces the list only when nothing is loaded, so a failed later page
        // keeps the rows already shown.
        if (this.adapter.getCount() == 0) {
            this.updateView(false);
        }
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        JSONObject dataObject = jsonObject.optJSONObject("data");
        // A missing data object sets noMoreData, which stops further scroll-triggered loads. An
        // empty or missing typeList only shows a message and leaves noMoreData unchanged.
        if (dataObject == null) {
            ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.noData);
            this.noMoreData = true;
        } else {
            JSONArray obj = dataObject.optJSONArray("typeList");
            if (obj != null && obj.length() != 0) {
                try {
                    List units = (List) ThemeManager.getInstance().getGson().fromJson(obj.toString(), new CategoryListTypeToken(this).getType());
                    // A null or empty parsed list leaves the adapter data as it was.
                    if (units != null && !units.isEmpty()) {
                        this.adapter.setData(units);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.noData);
            }
        }
    }

    @Override
    protected final String buildUrl() {
        return ThemeUrlBuilder.buildUrl(this.getActivity());
    }

    @Override
    protected final void updateView(boolean visible) {
        if (visible) {
            this.emptyLayout.setVisibility(8);
            this.listView.setVisibility(0);
        } else {
            this.emptyLayout.setVisibility(0);
            this.listView.setVisibility(8);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.firstVisibleItem2 = view.getFirstVisiblePosition();
        this.visibleItemCount2 = view.getChildCount();
        this.totalItemCount2 = view.getCount();
        // A load starts only when all of these hold: the bottom is reached, at least 30 items are
        // loaded, scrolling is idle (state 0), noMoreData is false, and the footer exists but is
        // not VISIBLE (0). For example, first 25 plus 6 visible meets a total of 31.
        if (this.firstVisibleItem2 + this.visibleItemCount2 >= this.totalItemCount2 && this.adapter.getItems().size() >= 30 && scrollState == 0 && !this.noMoreData && this.footerLayout != null && this.footerLayout.getVisibility() != 0) {
            this.loadingMore = true;
            this.loadData();
        }
    }

}
