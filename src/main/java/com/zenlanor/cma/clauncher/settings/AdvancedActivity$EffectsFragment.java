/*
 * Lists the scroll effects as icon-and-summary rows, checks the effect currently stored in
 * AllAppsManager, and on a tap saves the chosen effect and finishes the host activity with
 * RESULT_OK. Three arrays are aligned by index: effectIcons, list_effects_summaries (the row text)
 * and list_effects_values (the value stored). Row i therefore means entry i in each of them, and
 * the three must stay in the same order.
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
import com.zenlanor.cma.clauncher.PreferenceValueSelector;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$EffectsFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Holds nine icons. The row loop indexes this array by the summaries' length, so more than
	 * nine summaries would throw ArrayIndexOutOfBoundsException.
	 */
	private int[] effectIcons = { R.drawable.effect_scroll_01_s, R.drawable.effect_scroll_02_s, R.drawable.effect_scroll_03_s,
			R.drawable.effect_scroll_04_s, R.drawable.effect_scroll_05_s, R.drawable.effect_scroll_06_s,
			R.drawable.effect_scroll_07_s, R.drawable.effect_scroll_08_s, R.drawable.effect_scroll_09_s };

	private String[] effectNames;
	private List<Map<String, Object>> effectItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate because both selectCurrentEffect and onItemClick index into these
		// values.
		effectNames = getActivity().getResources().getStringArray(R.array.list_effects_values);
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
		titleText.setText(2131100135);
		String[] effectSummaries = getResources().getStringArray(R.array.list_effects_summaries);
		effectItems = new ArrayList<Map<String, Object>>();

		// One row map per summary. The "icon" and "text" keys must match the from-array given to
		// SimpleAdapter below.
		for (int i = 0, length = effectSummaries.length; i < length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", effectIcons[i]);
			item.put("text", effectSummaries[i]);
			effectItems.add(item);
		}
		list.setAdapter(new SimpleAdapter(getActivity(), effectItems, R.layout.cma_radian_effect_preference_layout, new String[] {
				"icon", "text" }, new int[] { R.id.imageView, R.id.textView }));
		list.setOnItemClickListener(this);
		// Single-choice mode makes setItemChecked uncheck any previously checked row.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		selectCurrentEffect(list);
		if (LauncherUtils.hasNavigationBar(getActivity())) {
			getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0, LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
		}
	}

	/**
	 * getEffect receives a default picked from the values by PreferenceValueSelector. The first
	 * value equal to the result is checked; for example, a stored value equal to effectNames[3]
	 * checks row 3. If nothing matches, no row is checked.
	 */
	private void selectCurrentEffect(ListView list) {
		String currentEffectValue = AllAppsManager.getInstance().getEffect(PreferenceValueSelector.select(effectNames));
		for (int i = 0, length = effectNames.length; i < length; i++) {
			if (currentEffectValue.equals(effectNames[i])) {
				list.setItemChecked(i, true);
				break;
			}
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

		// The row position maps straight to the values array, so a values array shorter than the
		// row count would throw here.
		String effectValue = effectNames[position];
		AllAppsManager.getInstance().setEffect(effectValue);
		// StylesFragment starts this screen with a request code and refreshes its effects summary
		// only when it receives RESULT_OK.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

}
