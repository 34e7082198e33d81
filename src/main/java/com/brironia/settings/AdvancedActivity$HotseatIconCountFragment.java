/*
 * Lists hotseat icon counts, shows the current count from the running Launcher's device profile,
 * and saves a new count followed by an app restart. Setup mirrors the grid fragment.
 * onActivityCreated reads numHotseatIcons, or finishes the activity when there is no Launcher,
 * then pads for the navigation bar. It binds a HotseatIconCountAdapter and a
 * HotseatIconCountItemClickListener, each given this fragment.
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
import com.brironia.AppPreferences;
import com.brironia.activity.ActivityStack;
import com.brironia.u2c6.util.NavigationBarUtils;

public class AdvancedActivity$HotseatIconCountFragment extends Fragment {
    private HotseatIconCountAdapter adapter;
    /**
     * Current hotseat count from the Launcher; it stays 0 when no Launcher is running.
     */
    int numHotseatIcons = 0, unusedCount = 0;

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
            numHotseatIcons = previousActivity.getDeviceProfile().inv.numHotseatIcons;
        } else {
            getActivity().finish();
        }

        ListView appsList = (ListView) getActivity().findViewById(R.id.az);
        if (NavigationBarUtils.hasNavigationBar(getActivity())) {
            View first = getActivity().findViewById(R.id.ay);
            int px = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
            first.setPadding(0, 0, 0, px);
        }

        adapter = new HotseatIconCountAdapter(this, getActivity());
        appsList.setAdapter(adapter);
        appsList.setOnItemClickListener(new HotseatIconCountItemClickListener(this));
        appsList.setItemsCanFocus(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e, container, false);
        return view;
    }

    /**
     * Index 0 stores 4 icons and index 1 stores 5. Any other index stores nothing, but still sets
     * RESULT_OK, moves the selection and restarts the app.
     */
    public final void setHotseatIconCount(int index) {
        getActivity().setResult(Activity.RESULT_OK);
        adapter.setSelectedIndex(index);

        if (index == 0) {
            AppPreferences.getInstance().setHotseatIconCount(4);
        } else if (index == 1) {
            AppPreferences.getInstance().setHotseatIconCount(5);
        }

        // Finishes everything but the Launcher, then restarts the app through
        // AdvancedActivity.killAndRestart.
        ActivityStack.finishAllExceptLauncher();
        AdvancedActivity.killAndRestart((AdvancedActivity) getActivity());
    }
}
