/*
 * Shows the themes of one subject, with the subject id taken from the arguments. A header holds
 * the subject description. Two buttons that share an id are routed by ThemeBaseFragment.onClick to
 * the activity's openSubjectList. Data loads directly from onViewCreated, and paging uses the
 * cursor of the last loaded theme. After each response, the action layout appears when three or
 * fewer items are loaded; otherwise the footer appears when the item count is not a multiple of
 * 30.
 */
package com.android.store.theme.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.store.LayoutIds;
import com.android.store.StringIds;
import com.android.store.ViewIds;
import com.android.store.model.ThemeInfoModel;
import com.android.store.net.ThemeUrlBuilder;

import org.json.JSONObject;

public class ThemeSubjectDetailFragment extends ThemeTopTabFragment {
    private LinearLayout actionLayout;
    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after ThemeTopTabFragment.onCreate, so it overrides any "loading" argument.
        autoLoad = true;
    }

    @Override
    protected final String buildUrl() {
        // Use the cursor of the last item, or "0" when the list is empty or refreshing.
        ThemeInfoModel lastTheme = refreshing.get() ? null : getLastItem();
        // "0" is sent for the first page; otherwise the last item's cursor is the paging key.
        String cursor = (lastTheme != null) ? lastTheme.cursor : "0";
        // id is read from the arguments in ThemeTopTabFragment.onCreate.
        return ThemeUrlBuilder.buildSubjectDetailUrl(getActivity(), cursor, id, country.code,
                country.language);
    }
    
    @Override
    protected final boolean hasCustomHeader(ListView lv) {
        // Add header
        View headerView = View.inflate(getActivity(), LayoutIds.layout_subject_header_view, null);

        TextView description = (TextView) headerView.findViewById(ViewIds.tv_subject_description);
        // The description argument is read without a null check on getArguments(). A missing
        // description falls back to a fixed string resource.
        String text = getArguments().getString("description");
        if (text != null) {
            description.setText(text);
        } else {
            description.setText(StringIds.no_subject_summary);
        }

        lv.addHeaderView(headerView);
        // Returning true stops ThemeTopTabFragment from adding its blank spacer header.
        return true;
    }
    
	@Override
    protected final void setupViews(View container, ListView lv) {
        // Add footer
        actionLayout = (LinearLayout) container.findViewById(ViewIds.ll_action_layout);
        // The actionLayout reference is kept for onResponse, which makes it visible.
        Button gotoSubjectList = (Button) actionLayout.findViewById(ViewIds.btn_go_to_subject_list);
        gotoSubjectList.setOnClickListener(this);
        // Add footer to listview.
        footerView = View.inflate(getActivity(), LayoutIds.layout_subject_footer_view, null);
        // The footer button has the same id as the action button, so onClick handles both the same
        // way.
        Button loadMore = (Button) footerView.findViewById(ViewIds.btn_go_to_subject_list);
        loadMore.setOnClickListener(this);
        // setupViews runs before ThemeTopTabFragment calls setAdapter, so the footer is in place
        // before the adapter.
        lv.addFooterView(footerView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super is not called, so ThemeTopTabFragment's autoLoad check is skipped. This call is
		// the single load made at view creation.
		loadData();
	}

    @Override
    public final void onResponse(JSONObject response) {
        super.onResponse(response);
        // The counts are taken after ThemeTopTabFragment filters the data. With 3 items the action
        // layout is shown; with 45 items, 45 % 30 is 15, so the footer is shown; with 60 items
        // neither changes.
        if (adapter.getItems() != null && adapter.getItems().size() <= 3) {
            actionLayout.setVisibility(View.VISIBLE);
        } else if (adapter.getItems().size() % 30 > 0) {
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
