/*
 * Offers three text color modes and stores the chosen one in AllAppsManager as its list position:
 * 0 for automatic, 1 for white and 2 for black. On a tap it saves the mode and then broadcasts
 * ACTION_TEXT_COLOR_CHANGED, so receivers can pick up the new setting. After that it finishes with
 * RESULT_OK, even if sending the broadcast threw.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.zenlanor.cma.BroadcastActions;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$TextColorModeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private List<Map<String, Object>> colorItems;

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
		TextView titleText = (TextView) getActivity().findViewById(R.id.title);
		titleText.setText(R.string.clauncher_542_settings_advanced_text_color);

		colorItems = new ArrayList<Map<String, Object>>();

		// The row order is the mode encoding that getTextColorMode and setTextColorMode use.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("text", getResources().getString(R.string.text_color_auto));
		colorItems.add(item);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("text", getResources().getString(R.string.text_color_white));
		colorItems.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("text", getResources().getString(R.string.text_color_black));
		colorItems.add(item3);

		list.setAdapter(new SimpleAdapter(getActivity(), colorItems, R.layout.list_checked_item, new String[] { "text" },
				new int[] { R.id.textView }));
		list.setOnItemClickListener(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Modes 1 and 2 check their own rows, and any other value falls back to row 0.
		int currentColorMode = AllAppsManager.getInstance().getTextColorMode();
		if (currentColorMode == 1) {
			list.setItemChecked(1, true);
		} else if (currentColorMode == 2) {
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
		// The mode is saved before the broadcast, so receivers that read it see the new value.
		AllAppsManager.getInstance().setTextColorMode(position);

		Intent i = new Intent();
		i.setAction(BroadcastActions.ACTION_TEXT_COLOR_CHANGED);
		// A failure to send is printed and ignored, and the activity still finishes normally.
		try {
			getActivity().sendBroadcast(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}
}
