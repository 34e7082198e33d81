/*
 * Lists the search engines returned by SearchEngineManager.getEngines, checks the current one, and
 * on a tap stores the choice with setEngine before finishing the activity with RESULT_OK. The
 * current engine comes from getEngineIndex, used as an index into SearchEngine.values(). Row
 * positions follow getEngines' order, which is fetched again on each use, so that order must stay
 * stable while the screen is open.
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

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchEngine;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchEngineManager;
import com.zenlanor.cma.utils.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$SearchEngineFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List<Map<String, Object>> engineItems;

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
		title.setText(R.string.clauncher_533_settings_basic_setting_search_engine);

		engineItems = new ArrayList<Map<String, Object>>();

		List<SearchEngine> listEngine = SearchEngineManager.getEngines(getActivity());
		// Each row's text is the engine's toString value.
		CharSequence[] listValues = new CharSequence[listEngine.size()];
		for (int i = 0; i < listEngine.size(); i++) {
			listValues[i] = (listEngine.get(i).toString());
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("text", listValues[i]);
			engineItems.add(item);
		}
		list.setAdapter(new SimpleAdapter(getActivity(), engineItems, R.layout.list_checked_item, new String[] { "text" },
				new int[] { R.id.textView }));
		list.setOnItemClickListener(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		selectCurrentEngine(list);
		if (LauncherUtils.hasNavigationBar(getActivity())) {
			getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0, LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
		}
	}

	private void selectCurrentEngine(ListView list) {
		// The stored index is used as a position in SearchEngine.values(), so an index outside
		// that range throws. When SearchEngineManager.syncRequired is set, the resolved engine is
		// passed back to setEngine before the row is checked.
		SearchEngine engine = SearchEngine.values()[SearchEngineManager.getEngineIndex(getActivity())];
		if (SearchEngineManager.syncRequired) {
			SearchEngineManager.setEngine(engine);
		}
		List<SearchEngine> listEngine = SearchEngineManager.getEngines(getActivity());
		CharSequence[] listValues = new CharSequence[listEngine.size()];
		// Falls back to row 0 when the current engine is not in the list. If getEngines returns
		// [Google, Bing] and the current engine is Bing, row 1 is checked.
		int currentValueIndex = 0;
		for (int i = 0; i < listEngine.size(); i++) {
			listValues[i] = (listEngine.get(i).toString());
			if (listEngine.get(i).equals(engine)) {
				currentValueIndex = i;
			}
		}
		list.setItemChecked(currentValueIndex, true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		listView.setItemChecked(position, true);
		List<SearchEngine> listEngine = SearchEngineManager.getEngines(getActivity());
		// Each of the four named engines maps to its own constant. An engine outside these four
		// skips setEngine but still finishes with RESULT_OK.
		switch (listEngine.get(position)) {
		case Baidu:
			SearchEngineManager.setEngine(SearchEngine.Baidu);
			break;
		case Bing:
			SearchEngineManager.setEngine(SearchEngine.Bing);
			break;
		case Google:
			SearchEngineManager.setEngine(SearchEngine.Google);
			break;
		case Yahoo:
			SearchEngineManager.setEngine(SearchEngine.Yahoo);
			break;
		}
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

}
