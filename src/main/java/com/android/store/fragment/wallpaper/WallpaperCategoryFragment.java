/*
 * Shows wallpaper categories from the fixed round query URL and can load again when the user
 * scrolls to the end. loadData checks the network, shows the loading view, and queues a
 * CachedJsonRequest through ResourceCacheManager, with this fragment as both listener and error
 * listener. The request mode is the item count divided by six, and caching is requested only off
 * Wi-Fi. onResponse appends the categories from the "typeList" array under "data". onErrorResponse
 * toasts, hides the loading view, and shows the error layout when nothing is listed.
 */
package com.android.store.fragment.wallpaper;

import com.android.volley.custom.CachedJsonRequest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.ApiUrlBuilder;
import com.android.store.ResourceIdGroupG;
import com.android.store.adapter.wallpaper.CategoryAdapter;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.WallpaperCategoryInfo;
import com.android.volley.VolleyError;
import com.android.volley.Response;


import com.google.gson.JsonParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperCategoryFragment extends BaseFragment<WallpaperCategoryInfo> implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listAdapter = new CategoryAdapter(getActivity());
        // The fragment receives scroll callbacks; onScrollStateChanged reads the base class's
        // position fields.
        listView.setOnScrollListener(this);
        listView.setAdapter(listAdapter);
        return view;
    }

    @Override
    protected final String getRequestUrl() {
        return ApiUrlBuilder.buildRoundQuery();
    }

    @Override
    protected final void setLoaded(boolean loaded) {
        if (loaded) {
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.error_retrieving_data);
        setLoadingVisibility(View.GONE);
        // The error layout replaces the list only when the adapter is empty, so categories already
        // shown stay visible.
        if (listAdapter.getCount() == 0) {
            setLoaded(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end is reached when first plus visible meets the total, and at least 30 items must
        // be listed; for example, first 25, visible 6 and total 31 qualify.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount) && listAdapter.getItems().size() >= 30) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // A load starts only when none is marked in progress and the loading view is
                // hidden; loadData shows that view, so repeated idle events do not queue duplicate
                // requests.
                if (!isLoading && loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadData();
                }
            }
        }
    }

    @Override
    public final void loadData() {
        if (!StorageUtils.isNetworkAvailable()) {
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_not_available);
            setLoadingVisibility(View.GONE);
            return;
        }
        int mode = 0;
        if (listAdapter != null) {
            // The mode is the item count divided by six in integers: 30 items give 5, and 0 items
            // or a null adapter give 0.
            mode = listAdapter.getItems().size() / 6;
        }

        setLoadingVisibility(View.VISIBLE);
        // This is the same fixed URL as getRequestUrl, so every load requests identical content.
        String url = ApiUrlBuilder.buildRoundQuery();
        if (url != null) {
            CachedJsonRequest jsonRequest = new CachedJsonRequest(url, this, this);
            boolean needCache = true;
            // On Wi-Fi, needCache is passed as false; on any other connection it stays true.
            if (StorageUtils.isWifi(getActivity())) {
                needCache = false;
            }
            ResourceCacheManager.getInstance().addJsonRequest(getActivity(), jsonRequest, mode, needCache);
        }
    }

    @Override
    public final void onResponse(JSONObject json) {
        super.onResponse(json);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // With no "data" object, isLoading is set to true, so the idle-scroll check above
            // skips loadData for as long as it stays true.
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
            isLoading = true;
            return;
        }
        JSONArray array = data.optJSONArray("typeList");
        // An empty or missing "typeList" toasts but leaves isLoading unchanged.
        if (array == null || array.length() == 0) {
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
            return;
        }
        List<WallpaperCategoryInfo> categoryList = null;
        try {
            categoryList = ResourceCacheManager.getInstance().getThemeStore().fromJson(array.toString(), new WallpaperCategoryListType(this).getType());
            if (categoryList == null || categoryList.isEmpty()) {
                return;
            }
            listAdapter.addItems(categoryList);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }
}
