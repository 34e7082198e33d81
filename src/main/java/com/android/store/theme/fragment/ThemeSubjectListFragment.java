/*
 * Lists theme subjects and opens a subject's detail screen on tap. Data loads as soon as the view
 * is created, and the base scroll handler keeps loading more until a response comes back empty.
 * Each response parses "data.themeAreaList" into SubjectInfoModel objects with Gson and appends
 * them. buildUrl uses the id and typeId of the last loaded subject as the paging key. A tap passes
 * the subject's title, id and description to ThemeSubjectDtailActivity.
 */
package com.android.store.theme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.store.DimenIds;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.model.SubjectInfoModel;
import com.android.store.net.ThemeUrlBuilder;
import com.android.store.theme.ThemeSubjectDtailActivity;
import com.android.store.theme.adapter.SubjectAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment listens for item clicks on its own list, registered in onCreateView.
 */
public class ThemeSubjectListFragment extends ThemeBaseFragment<SubjectInfoModel> implements
        AdapterView.OnItemClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates the layout and sets the list, layouts and reload button used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View headerView = new View(getActivity());
        int paddingHeight = getResources().getDimensionPixelSize(DimenIds.action_button_height);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                paddingHeight));
        // A blank header as tall as the action button pads the top. Because of this header, item
        // positions are offset by one in onItemClick.
        listView.addHeaderView(headerView);
        // A view can have only one parent, so the footer gets its own view.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                paddingHeight));
        // A view can be added only once, so the footer spacer is a separate view.
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(this);
        adapter = new SubjectAdapter(getActivity());
        listView.setAdapter(adapter);
        // A request starts every time the view is created, whether or not items are already
        // loaded.
        loadData();
        return view;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The base call hides the footer and shows the list before parsing.
        super.onResponse(response);
        JSONObject dataObject = response.optJSONObject("data");
        // A missing data object stops further scroll-driven loads.
        if (dataObject == null) {
            noMoreData = true;
        } else {
            String code = dataObject.optString("code");
            // Code 103 is handled by the manager.
            if ("103".equalsIgnoreCase(code)) {
                // The manager receives the URL rebuilt from the current last item.
                ThemeManager.getInstance().handleCode(buildUrl());
            } else {
                JSONArray listInfo = dataObject.optJSONArray("themeAreaList");
                if (listInfo == null || listInfo.length() == 0) {
                    // An empty array ends paging and keeps the items already shown.
                    ThemeManager.getInstance().showMessage(getActivity(), StringIds.empty_list);
                    noMoreData = true;
                } else {
                    try {
                        // SubjectListType supplies the generic list Type that Gson needs.
                        Type theType = new SubjectListType(this).getType();
                        List<SubjectInfoModel> data = ThemeManager.getInstance().getGson()
                                .fromJson(listInfo.toString(), theType);
                        if (data == null || data.isEmpty()) {
                            noMoreData = true;
                        } else {
                            // On a refresh the old items are cleared before the new page is
                            // appended.
                            if (refreshing.get() && adapter != null) {
                                adapter.getItems().clear();
                            }
                            adapter.addItems(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A parse failure shows the same empty-list message as an empty response.
                        ThemeManager.getInstance().showMessage(getActivity(), StringIds.empty_list);
                    }
                }
            }
        }
    }

    @Override
    protected final String buildUrl() {
        // "0" is sent for the first page and during a refresh. Otherwise the last subject's id and
        // typeId choose the next page.
        String id = "0";
        String subjectTypeId = "0";
        if (!refreshing.get()) {
            SubjectInfoModel model = (SubjectInfoModel) getLastItem();
            if (model != null) {
                id = model.id;
                subjectTypeId = model.typeId;
            }
        }
        getActivity();
        return ThemeUrlBuilder.buildSubjectListUrl(id, subjectTypeId, country.code, country.language);
    }

    @Override
    protected final void updateView(boolean success) {
        // A failure shows the empty layout only when nothing is loaded, so a failed load-more
        // keeps the existing rows.
        if (success) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (adapter.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the spacer header, so tapping position 1 reads adapter item 0.
        Object item = adapter.getItem(position - 1);
        if (item != null) {
            SubjectInfoModel model = (SubjectInfoModel) item;
            Bundle bundle = new Bundle();
            bundle.putString("title", model.title);
            bundle.putString("id", model.id);
            bundle.putString("description", model.description);
            // Set fragment type to 'subject'.
            bundle.putInt("frgment_type", 64);
            // The detail activity reads the title, id and description from the extras.
            Intent intent = new Intent(getActivity(), ThemeSubjectDtailActivity.class);
            intent.putExtras(bundle);
            // CLEAR_TOP brings back an existing detail activity instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result goes to the hosting activity with request code 291.
            getActivity().startActivityForResult(intent, 291);
        }
    }
}
