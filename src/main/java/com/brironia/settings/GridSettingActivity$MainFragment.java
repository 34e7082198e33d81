/*
 * Shows a settings list whose two entries display the home screen's current grid size and hotseat
 * icon count, and open AdvancedActivity when tapped. The summaries come from the running
 * Launcher's device profile. They are refreshed on create and on every resume, so a change made on
 * the opened screen shows on return.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;
import com.ioslauncher.prime.R;

public class GridSettingActivity$MainFragment extends com.brironia.settings.preferences.SettingPreferenceFragment {

    private com.brironia.settings.preferences.SettingPreference homeGridPref;
    private com.brironia.settings.preferences.SettingPreference hotseatCountPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.n);
        homeGridPref = (com.brironia.settings.preferences.SettingPreference) findPreference("home_grid");
        hotseatCountPref = (com.brironia.settings.preferences.SettingPreference) findPreference("hotseat_icon_count");
        // Both fields must be looked up before this call, because updateSummaries dereferences
        // them without null checks.
        updateSummaries();
    }

    private void updateSummaries() {
        // When no Launcher instance exists, the summaries keep whatever the preference XML gives
        // them.
        Launcher launcher = Launcher.getLauncher();
        if (launcher != null) {
            int count = launcher.getDeviceProfile().inv.numHotseatIcons;
            hotseatCountPref.setSummary(String.valueOf(count));

            int rows = launcher.getDeviceProfile().inv.numRows;
            int cols = launcher.getDeviceProfile().inv.numColumns;
            // Columns come first, so 4 columns and 6 rows read "4*6".
            homeGridPref.setSummary(cols + "*" + rows);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a grid or hotseat change made in AdvancedActivity while this screen was hidden.
        updateSummaries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a1, container, false);
        return view;
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        Intent intent = new Intent();
        // Both keys open the same activity, and only the "advanced_item" extra differs: 1009 for
        // the grid and 1010 for the hotseat count.
        if ("home_grid".equals(key)) {
            intent.putExtra("advanced_item", 1009);
            openAdvancedActivity(com.brironia.settings.AdvancedActivity.class, intent);
        } else if ("hotseat_icon_count".equals(key)) {
            intent.putExtra("advanced_item", 1010);
            openAdvancedActivity(com.brironia.settings.AdvancedActivity.class, intent);
        }
        // Returns true for every preference, so a click counts as handled even for keys not
        // matched above.
        return true;
    }


    private void openAdvancedActivity(Class<?> cls, Intent intent) {
        intent.setClass(getActivity(), cls);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
