/*
 * Shows a list of workspace grid sizes and applies the chosen one by saving column and row counts
 * and restarting the app. On activity creation it reads the current rows and columns from the
 * running Launcher's device profile, or finishes the host activity when there is no Launcher. It
 * then binds a GridSettingAdapter and a GridSettingItemClickListener, both given this fragment, to
 * the list in the layout inflated by onCreateView. setGridSize is the public entry point that
 * commits a choice, and it needs onActivityCreated to have run first because it uses the adapter.
 */
package com.brironia.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.launcher3.Launcher;
import com.ioslauncher.prime.R;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.activity.ActivityStack;
import com.brironia.u2c6.util.NavigationBarUtils;

public class AdvancedActivity$GridSettingFragment extends Fragment {
    private GridSettingAdapter adapter;
    /**
     * Current grid copied from the Launcher's device profile; both stay 0 when no Launcher is
     * running.
     */
    int numRows = 0, numColumns = 0, unusedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // This is called when the Activity's onCreate() method have returned.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Launcher previousActivity = Launcher.getLauncher();
        if (previousActivity != null) {
            numRows = previousActivity.getDeviceProfile().inv.numRows;
            numColumns = previousActivity.getDeviceProfile().inv.numColumns;
        } else {
            getActivity().finish();
        }

        ListView appsList = (ListView) getActivity().findViewById(R.id.az);
        // Pads the bottom of the container by the navigation bar height so the last rows are not
        // covered by the bar.
        if (NavigationBarUtils.hasNavigationBar(getActivity())) {
            View first = getActivity().findViewById(R.id.ay);
            int px = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
            first.setPadding(0, 0, 0, px);
        }

        adapter = new GridSettingAdapter(this, getActivity());
        appsList.setAdapter(adapter);
        appsList.setOnItemClickListener(new GridSettingItemClickListener(this));
        appsList.setItemsCanFocus(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e, container, false);
        return view;
    }

    /**
     * Index maps to columns and rows: 0 to 3 give 4 columns with 4 to 7 rows, and 4 to 7 give 5
     * columns with 4 to 7 rows. Any other index falls back to 4 by 4. For example, index 6 stores
     * 5 columns and 6 rows.
     */
    public final void setGridSize(int index) {
        int columns = 4;
        int rows = 4;

        // RESULT_OK is set and the adapter selection is moved before the preferences change and
        // the restart.
        getActivity().setResult(Activity.RESULT_OK);
        adapter.setSelectedIndex(index);

        switch (index) {
            case 0:
                columns = 4;
                rows = 4;
                break;

            case 1:
                columns = 4;
                rows = 5;
                break;

            case 2:
                columns = 4;
                rows = 6;
                break;

            case 3:
                columns = 4;
                rows = 7;
                break;

            case 4:
                columns = 5;
                rows = 4;
                break;

            case 5:
                columns = 5;
                rows = 5;
                break;

            case 6:
                columns = 5;
                rows = 6;
                break;

            case 7:
                columns = 5;
                rows = 7;
                break;

            default:
                columns = 4;
                rows = 4;
                break;
        }

        int[] size = new int[]{columns, rows};
        // The new size is only written to preferences here; every activity except the Launcher is
        // then finished and the app is restarted.
        AppPreferences.getInstance().setWorkspaceColumns(size[0]);
        AppPreferences.getInstance().setWorkspaceRows(size[1]);
        ActivityStack.finishAllExceptLauncher();

       AdvancedActivity activity = (AdvancedActivity) getActivity();
        // Performs the same two calls as AdvancedActivity.killAndRestart, written out inline.
        MobclickAgent.onKillProcess(activity);
        ActivityHelper.restartApp(activity);
    }
}
