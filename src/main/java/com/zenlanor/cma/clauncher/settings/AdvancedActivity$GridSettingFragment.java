/*
 * Shows a list of workspace grid sizes through GridSizeAdapter and hands taps to
 * GridItemClickListener. saveGridSize turns a row position into a column and row pair and stores
 * both as strings in the "workspace_row_column" shared preferences. It then finishes the activity
 * and ends the process.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class AdvancedActivity$GridSettingFragment extends Fragment {

	private GridSizeAdapter gridAdapter;
	int rowCount = 0;
	int columnCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		title.setText(2131100137);
		ListView listView = (ListView) getActivity().findViewById(R.id.category);
		if (LauncherUtils.hasNavigationBar(getActivity())) {
			getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0, LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
		}

		// The adapter receives both this fragment and the activity.
		gridAdapter = new GridSizeAdapter(this, getActivity());
		listView.setAdapter(gridAdapter);
		listView.setOnItemClickListener(new GridItemClickListener(this));
		listView.setItemsCanFocus(false);
		Toast.makeText(getActivity(), R.string.grid_setting_notice, Toast.LENGTH_LONG).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.cma_redian_list_screen, container, false);
	}

	/**
	 * Returns {columns, rows}. Positions 0 to 3 give 4 columns by 4 to 7 rows, positions 4 to 7
	 * give 5 columns by 4 to 7 rows, and any other position falls back to 4 by 4. For example,
	 * position 6 returns {5, 6}.
	 */
	static int[] gridSizeFor(int position) {
		int row_x = 4;
		int row_y = 4;
		switch (position) {
		case 0:
			row_x = 4;
			row_y = 4;
			break;
		case 1:
			row_x = 4;
			row_y = 5;
			break;
		case 2:
			row_x = 4;
			row_y = 6;
			break;
		case 3:
			row_x = 4;
			row_y = 7;
			break;
		case 4:
			row_x = 5;
			row_y = 4;
			break;
		case 5:
			row_x = 5;
			row_y = 5;
			break;
		case 6:
			row_x = 5;
			row_y = 6;
			break;
		case 7:
			row_x = 5;
			row_y = 7;
			break;
		default:
			row_x = 4;
			row_y = 4;
			break;
		}
		return new int[] { row_x, row_y };
	}

	/**
	 * Marks the selection in the adapter, persists the size, then finishes and ends the process,
	 * so the order of these steps matters.
	 */
	public final void saveGridSize(int position) {
		getActivity().setResult(Activity.RESULT_OK);
		gridAdapter.setSelectedPosition(position);
		int[] gridSize = gridSizeFor(position);
		Activity activity = getActivity();
		// MODE_MULTI_PROCESS makes the platform reload this file if another process has changed
		// it.
		SharedPreferences.Editor editor = activity.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS).edit();
		// Element 0 goes under "column" and element 1 under "row"; for example, position 1 stores
		// column "4" and row "5".
		editor.putString("column", Integer.toString(gridSize[0]));
		editor.putString("row", Integer.toString(gridSize[1]));
		// commit writes synchronously, so the values reach storage before the process is killed
		// below.
		editor.commit();
		getActivity().finish();
		// The analytics agent is told that the process is ending before LauncherUtils kills it.
		MobclickAgent.onKillProcess((AdvancedActivity) getActivity());

		LauncherUtils.killProcess((AdvancedActivity) getActivity());

	}

	public final int getColumnCount() {
		return columnCount;
	}

}
