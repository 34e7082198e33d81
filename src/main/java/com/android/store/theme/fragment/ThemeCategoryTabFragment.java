/*
 * Shows a list of theme categories fetched in a single request. The base class sends the request
 * built by buildUrl from the current country. onResponse turns the "data.typeList" array into
 * CategoryItemModel objects with Gson and adds them to the adapter. Paging is turned off because
 * onScrollStateChanged is overridden to do nothing, so scrolling never calls loadData. updateView
 * switches between the list and the empty layout.
 */
package com.android.store.theme.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.DimenIds;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.model.CategoryItemModel;
import com.android.store.net.ThemeUrlBuilder;
import com.android.store.theme.adapter.CategoryAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Category fragment.
 */
public class ThemeCategoryTabFragment extends ThemeBaseFragment<CategoryItemModel> {

    /**
     * New instance to return a instance of ThemeCategoryTabFragment.
     * @return ThemeCategoryTabFragment
     */
    public static ThemeCategoryTabFragment newInstance() {
        return new ThemeCategoryTabFragment();
    }

    /**
     * The country code and language come from the country field, which the base class sets in
     * onCreate and replaces in onResume when the country changes.
     */
    @Override
    protected final String buildUrl() {
        getActivity();
        return ThemeUrlBuilder.buildCategoryUrl(country.code, country.language);
    }

    @Override
    protected final void updateView(boolean success) {
        // A failure shows the empty layout even if items were already loaded; other subclasses
        // keep the list in that case.
        if (success) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Add header and footer
        View headerView = new View(getActivity());
        // A blank header as tall as the action button pads the top of the list. The same params
        // object is reused for the blank footer.
        int paddingHeight = getResources().getDimensionPixelSize(DimenIds.action_button_height);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                paddingHeight);
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView);

        View footerView = new View(getActivity());
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);

        // Setup adapter
        adapter = new CategoryAdapter(getActivity());
        // Headers and footers are added before setAdapter, which ListView requires before API
        // level 19.
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * This empty override replaces the base logic entirely. Scrolling never updates the manager's
     * scrolling flag and never triggers load-more.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No load more on category tab.
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The base call hides the footer and shows the list before the body is parsed.
        super.onResponse(response);
        JSONObject dataObject = response.optJSONObject("data");
        if (dataObject != null) {
            String code = dataObject.optString("code");
            // Code 103 is handled by the manager.
            if ("103".equalsIgnoreCase(code)) {
                // The manager receives the same URL, rebuilt from the current country.
                ThemeManager.getInstance().handleCode(buildUrl());
            } else {
                JSONArray typeList = dataObject.optJSONArray("typeList");
                if (typeList == null || typeList.length() == 0) {
                    // An empty or missing typeList leaves the current items unchanged and only
                    // shows a message.
                    ThemeManager.getInstance().showMessage(getActivity(), StringIds.empty_list);
                } else {
                    try {
                        // CategoryListType supplies the generic list Type that Gson needs to build
                        // a List of CategoryItemModel.
                        Type theType = new CategoryListType(this).getType();
                        List<CategoryItemModel> data = ThemeManager.getInstance().getGson()
                                .fromJson(typeList.toString(), theType);
                        if (data != null && !data.isEmpty()) {
                            // On a refresh the old items are cleared and the flag is reset, so
                            // only this first response replaces the list.
                            if (refreshing.get()) {
                                adapter.getItems().clear();
                                refreshing.set(false);
                            }
                            adapter.addItems(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
