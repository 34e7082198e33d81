/*
 * Shows a list of theme categories fetched from one fixed theme query URL. onCreateView adds a
 * spacer footer and installs a CategoryAdapter. onResponse reads the "typeList" array under
 * "data", parses it through the theme store with a ThemeCategoryListType token, and appends the
 * categories to that adapter. A "103" code instead drops the cached JSON stored for the request
 * URL. setLoaded switches between the error layout and the list.
 */
package com.android.store.fragment.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.store.ApiUrlBuilder;
import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupG;
import com.android.store.adapter.home.CategoryAdapter;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.CategoryInfo;

import com.google.gson.JsonParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCategoryFragment extends BaseFragment<CategoryInfo> {

    public static ThemeCategoryFragment newInstance() {
        ThemeCategoryFragment fragment = new ThemeCategoryFragment();
        return fragment;
    }

    @Override
    protected final String getRequestUrl() {
        // The URL does not depend on what is already listed, so the same string also serves as the
        // cache key removed in onResponse.
        return ApiUrlBuilder.buildThemeQuery();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = listView;
        // A blank view of list-spacer height, as wide as the list, is added as a footer so the
        // last row is not flush with the bottom; it is added before setAdapter, which older
        // ListView versions require.
        int padding = getResources().getDimensionPixelSize(ResourceIdGroupC.listSpacerHeight);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding);
        View v = new View(getActivity());
        v.setLayoutParams(params);
        lv.addFooterView(v);
        listAdapter = new CategoryAdapter(getActivity());
        listView.setAdapter(listAdapter);
        return view;
    }

    /**
     * Left empty, so scrolling never triggers another load here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onResponse(JSONObject json) {
        super.onResponse(json);
        JSONObject data = json.optJSONObject("data");
        // Without a "data" object the response is ignored silently: no toast and no change to the
        // visible views.
        if (data == null) {
            return;
        }
        String responseCode = data.optString("code");
        // The code is matched ignoring case; on "103" only the cached JSON for the query URL is
        // removed and no items are added.
        if ("103".equalsIgnoreCase(responseCode)) {
            ResourceCacheManager.getInstance().removeJsonCache(getRequestUrl());
        } else {
            JSONArray array = data.optJSONArray("typeList");
            // A missing or empty "typeList" shows the no-result toast and leaves the list as it
            // is.
            if (array == null || array.length() == 0) {
                ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
                return;
            }
            List<CategoryInfo> categoryList = null;
            try {
                // A parse error is logged and shows the error view; the list keeps whatever it already held.
                categoryList = ResourceCacheManager.getInstance().getThemeStore().fromJson(array.toString(), new ThemeCategoryListType(this).getType());
                // A parse that yields null or no items returns without a toast.
                if (categoryList == null || categoryList.isEmpty()) {
                    return;
                }
                // Parsed categories are added to the adapter's existing items rather than
                // replacing them.
                listAdapter.addItems(categoryList);
            } catch (JsonParseException e) {
                e.printStackTrace();
                setLoaded(false);
            }
        }
    }
}
