/*
 * Preference screen with a grid entry and an effects entry. A tap on either opens AdvancedActivity
 * for the matching sub-screen through startActivityForResult. When that child returns RESULT_OK,
 * onActivityResult refreshes only the summary for its request code. The grid summary comes from
 * GridSettingsUtils. The effects summary comes from AllAppsManager's stored effect, mapped through
 * the aligned values and summaries arrays.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.GridSettingsUtils;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.PreferenceValueSelector;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;

@SuppressLint("ValidFragment")
public class AdvancedActivity$StylesFragment extends PreferenceFragment {

	private Preference gridPref;
	private Preference effectsPref;
	/**
	 * These are constant variables, which lets onActivityResult use them as case labels.
	 */
	private final int gridRequestCode = 2008;
	private final int effectsRequestCode = 2009;
	private String[] effectNames;
	private String[] effectSummaries;
	private final String gridKey = "grid";
	private final String effectsKey = "effects";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		effectNames = getActivity().getResources().getStringArray(R.array.list_effects_values);
		effectSummaries = getActivity().getResources().getStringArray(R.array.list_effects_summaries);
	}

	/**
	 * Finds the index of the stored effect in the values array and shows the summary at that
	 * index. If no value matches, the summary is left unchanged.
	 */
	private void updateEffectsSummary() {
		String currentValue = AllAppsManager.getInstance().getEffect(PreferenceValueSelector.select(effectNames));
		for (int i = 0, length = effectNames.length; i < length; i++) {
			if (currentValue.equals(effectNames[i])) {
				effectsPref.setSummary(effectSummaries[i]);
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cma_advanced_screen, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addPreferencesFromResource(R.xml.advanced_styles);
		gridPref = findPreference(gridKey);
		effectsPref = findPreference(effectsKey);
		// Both updates use the preferences found just above, so they must run after
		// findPreference.
		updateEffectsSummary();
		updateGridSummary();

		if (LauncherUtils.hasNavigationBar(getActivity())) {
			getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0, LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
		}
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference == gridPref) {
			Intent tempIntent = new Intent(getActivity(), AdvancedActivity.class);
			// Item 1004 makes AdvancedActivity show the grid screen, and item 1001 shows the
			// effects screen.
			tempIntent.putExtra("advanced_item", 1004);
			startActivityForResult(tempIntent, gridRequestCode);
		} else if (preference == effectsPref) {

			Intent tempIntent = new Intent(getActivity(), AdvancedActivity.class);
			tempIntent.putExtra("advanced_item", 1001);
			startActivityForResult(tempIntent, effectsRequestCode);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or back-pressed return leaves both summaries as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case gridRequestCode:
				updateGridSummary();
				break;
			case effectsRequestCode:
				updateEffectsSummary();
				break;
			}
		}
	}

	/**
	 * Joins the two stored strings with "*"; for example, columns "5" and rows "6" show as "5*6".
	 */
	private void updateGridSummary() {
		String column = GridSettingsUtils.getColumns(getActivity());
		String row = GridSettingsUtils.getRows(getActivity());
		gridPref.setSummary(column + "*" + row);
	}
}
