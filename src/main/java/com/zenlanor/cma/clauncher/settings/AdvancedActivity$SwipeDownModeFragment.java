/*
 * Offers three swipe-down actions and stores the chosen one in AllAppsManager as its list
 * position: 0 for search, 1 for notifications and 2 for nothing. The stored mode is read on open
 * to check the matching row. A tap saves the new position and finishes the activity with
 * RESULT_OK.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$SwipeDownModeFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List<Map<String, Object>> swipeItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.cma_redian_list_screen, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView list = (ListView) getActivity().findViewById(R.id.category);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(R.string.clauncher_542_settings_advanced_swipe_down);

		swipeItems = new ArrayList<Map<String, Object>>();

		// The order of these three rows is the mode encoding, so reordering them would change the
		// meaning of values already saved.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("text", getResources().getString(R.string.pull_down_search));
		swipeItems.add(item);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("text", getResources().getString(R.string.pull_down_notification));
		swipeItems.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("text", getResources().getString(R.string.pull_down_nothing));
		swipeItems.add(item3);

		list.setAdapter(new SimpleAdapter(getActivity(), swipeItems, R.layout.list_checked_item, new String[] { "text" },
				new int[] { R.id.textView }));
		list.setOnItemClickListener(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Modes 1 and 2 check their own rows, and any other value, including 0, checks row 0.
		int currentMode = AllAppsManager.getInstance().getSwipeDownMode();
		if (currentMode == 1) {
			list.setItemChecked(1, true);
		} else if (currentMode == 2) {
			list.setItemChecked(2, true);
		} else {
			list.setItemChecked(0, true);
		}
		if (LauncherUtils.hasNavigationBar(getActivity())) {
			getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0, LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		listView.setItemChecked(position, true);
		// The row position is stored directly as the mode number.
		AllAppsManager.getInstance().setSwipeDownMode(position);
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

}
