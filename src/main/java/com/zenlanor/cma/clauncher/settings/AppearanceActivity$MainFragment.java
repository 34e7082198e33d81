/*
 * Preference screen for launcher appearance options whose stored values live in AllAppsManager.
 * onCreate loads the preference XML, looks up each preference by key and copies stored values into
 * them through refreshSummaries, which runs again on every resume; it then listens for checkbox
 * changes. Most checkbox changes are written straight to AllAppsManager, and some also send a
 * local broadcast so other parts can react. The reserve-navigation option instead opens a restart
 * confirmation and leaves the checkbox unchanged. Taps on grid, swipe-down and effects open
 * AdvancedActivity with an item code naming the sub-screen.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.CustomPreference;
import com.zenlanor.cma.clauncher.AppListHost;
import com.zenlanor.cma.clauncher.GridSettingsUtils;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.PreferenceValueSelector;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.DisplayUtils;
import com.zenlanor.elegant.widget.ElegantDialog;

public class AppearanceActivity$MainFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener {

    /**
     * Effect keys and their display labels, used as parallel arrays: refreshSummaries takes the
     * label at the index where the key matched.
     */
    private String[] valueKeys;
    private String[] valueLabels;
    private PreferenceCategory appearanceCategory;
    private CheckBoxPreference leftScreenPref, blurPref, wallpaperScrollPref,
            hotseatTitlePref, hotseatBgPref, folderBgPref,
            transparentNavPref;
    /**
     * Package-visible, unlike the other checkboxes; changing it goes through a restart dialog
     * instead of being stored in this class.
     */
    CheckBoxPreference reserveNavPref;
    private CustomPreference gridPref, swipeDownPref, effectsPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The findPref lookups below depend on this XML already being loaded.
        loadPreferences(R.xml.appearance_preferences);

        valueKeys = getResources().getStringArray(
                R.array.preferences_custom_effects_entries_value);
        valueLabels = getResources().getStringArray(
                R.array.preferences_custom_effects_entries);

        appearanceCategory = (PreferenceCategory) findPref("appearance_category");
        leftScreenPref = (CheckBoxPreference) findPref("left_screen");
        blurPref = (CheckBoxPreference) findPref("appearance_blur");
        wallpaperScrollPref = (CheckBoxPreference) findPref("wallpaper_scroll");
        hotseatTitlePref = (CheckBoxPreference) findPref("hotseat_show_title");
        hotseatBgPref = (CheckBoxPreference) findPref("hotseat_show_bg");
        folderBgPref = (CheckBoxPreference) findPref("folder_show_bg");
        transparentNavPref = (CheckBoxPreference) findPref("transparent_navigation");
        reserveNavPref = (CheckBoxPreference) findPref("reserve_navigation_space");
        gridPref = (CustomPreference) findPref("grid");
        swipeDownPref = (CustomPreference) findPref("swipe_down");
        effectsPref = (CustomPreference) findPref("effects");

        // Fills every preference with its stored value before any change listener is attached.
        refreshSummaries();

        leftScreenPref.setOnPreferenceChangeListener(this);
        blurPref.setOnPreferenceChangeListener(this);
        wallpaperScrollPref.setOnPreferenceChangeListener(this);
        hotseatTitlePref.setOnPreferenceChangeListener(this);
        hotseatBgPref.setOnPreferenceChangeListener(this);
        folderBgPref.setOnPreferenceChangeListener(this);
        transparentNavPref.setOnPreferenceChangeListener(this);
        reserveNavPref.setOnPreferenceChangeListener(this);

        // The two navigation options are removed when the device does not support them or reports
        // a zero navigation bar height. Their fields stay set, so refreshSummaries can still call
        // setChecked on them.
        if (!AppListHost.CheckItemPosition.supportsNavigationOptions()
                || DisplayUtils.getNavigationBarHeight(getActivity()) == 0) {
            appearanceCategory.removePreference(transparentNavPref);
            appearanceCategory.removePreference(reserveNavPref);
        }

    }

    /**
     * Copies each stored flag into its checkbox and builds three summaries: the grid as
     * width*height (for example 4*5), the swipe-down action by index, and the effect by key
     * lookup.
     */
    private void refreshSummaries() {
        boolean leftScreen = AllAppsManager.getInstance().isLeftScreenEnabled();
        leftScreenPref.setChecked(leftScreen);
        boolean blur = AllAppsManager.getInstance().isBlurEnabled();
        blurPref.setChecked(blur);
        boolean wallpaperScroll = AllAppsManager.getInstance()
                .isWallpaperScrollEnabled();
        wallpaperScrollPref.setChecked(wallpaperScroll);
        boolean hotseatTitle = AllAppsManager.getInstance()
                .isHotseatTitleShown();
        hotseatTitlePref.setChecked(hotseatTitle);
        boolean hotseatBg = AllAppsManager.getInstance().isHotseatBgShown();
        hotseatBgPref.setChecked(hotseatBg);
        boolean folderBg = AllAppsManager.getInstance().isFolderBgShown();
        folderBgPref.setChecked(folderBg);
        boolean transparentNav = AllAppsManager.getInstance()
                .isTransparentNavigation();
        transparentNavPref.setChecked(transparentNav);
        boolean reserveNav = AllAppsManager.getInstance()
                .isReserveNavigationSpace();
        reserveNavPref.setChecked(reserveNav);

        String cellsWidth = GridSettingsUtils
                .getCellsWidth(getActivity());
        String cellsHeight = GridSettingsUtils
                .getCellsHeight(getActivity());
        gridPref.setSummary(cellsWidth + "*" + cellsHeight);
        String[] swipeDownArray = getResources().getStringArray(
                R.array.preferences_swipe_down_entries_value);

        int swipeDown = AllAppsManager.getInstance().getSwipeDownAction();
        // Only actions 0 to 2 index the entries array; any other value, such as -1 or 3, shows the
        // 'none' string.
        if (swipeDown >= 0 && swipeDown <= 2) {
            swipeDownPref.setSummary(swipeDownArray[swipeDown]);
        } else {
            swipeDownPref.setSummary(R.string.swipe_down_action_none_value);
        }

        // The argument is the default key that PreferenceValueSelector picks from valueKeys.
        String effect = AllAppsManager.getInstance().getEffect(
                PreferenceValueSelector.getDefaultValue(valueKeys));

        // Stays empty when the effect key matches no entry, leaving a blank summary.
        String effectNameString = "";
        for (int i = 0, N = valueKeys.length; i < N; i++) {
            if (effect.equals(valueKeys[i])) {
                effectNameString = valueLabels[i];
                break;
            }
        }
        effectsPref.setSummary(effectNameString);
    }

    /**
     * Rereads everything on resume so values changed while another screen was on top show on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSummaries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_main, container,
                false);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every listener registered here is on a CheckBoxPreference, so the new value is a
        // Boolean.
        Boolean newValue2 = (Boolean) newValue;
        // Each branch mirrors the new state into its checkbox and into AllAppsManager. The left
        // screen, hotseat title, hotseat background and transparent navigation branches also
        // broadcast a named local action, and a failure to send is only printed.
        if (preference == leftScreenPref) {
            leftScreenPref.setChecked(newValue2);
            AllAppsManager.getInstance().setLeftScreenEnabled(newValue2);
            Intent intent = new Intent("left_screen_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (preference == blurPref) {
            blurPref.setChecked(newValue2);
            AllAppsManager.getInstance().setBlurEnabled(newValue2);
        } else if (preference == wallpaperScrollPref) {
            wallpaperScrollPref.setChecked(newValue2);
            AllAppsManager.getInstance().setWallpaperScroll(newValue2);
        } else if (preference == hotseatTitlePref) {
            hotseatTitlePref.setChecked(newValue2);
            AllAppsManager.getInstance().setHotseatTitle(newValue2);
            Intent intent = new Intent("hotseat_title_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (preference == hotseatBgPref) {
            hotseatBgPref.setChecked(newValue2);
            AllAppsManager.getInstance().setHotseatBg(newValue2);
            Intent intent = new Intent("hotseat_bg_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (preference == folderBgPref) {
            folderBgPref.setChecked(newValue2);
            AllAppsManager.getInstance().setFolderBg(newValue2);
        } else if (preference == transparentNavPref) {
            transparentNavPref.setChecked(newValue2);
            AllAppsManager.getInstance().setTransparentNavigation(newValue2);
            Intent intent = new Intent(
                    "navigation_bar_transparent_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (preference == reserveNavPref) {
            // Reserve-navigation is not stored here. The confirm listener receives the fragment,
            // the dialog and the requested value, and returning false keeps the checkbox at its
            // old state for now.
            final ElegantDialog dialog = new ElegantDialog(getActivity());
            dialog.setTitle(R.string.restart_dialog_title);
            dialog.setMessage(R.string.restart_dialog_message);
            dialog.setPositiveButtonText(R.string.restart_dialog_title);
            dialog.setPositiveButtonListener(new NavigationConfirmListener(
                    this, dialog, newValue2));
            dialog.show();
            return false;
        }
        // Returning true lets the preference keep the new value in every other branch.
        return true;
    }

    /**
     * Maps preference keys to AdvancedActivity item codes: grid is 1004, swipe_down is 1006 and
     * effects is 1001, while any other key starts nothing. It always returns true, so every click
     * counts as handled.
     */
    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        final String key = preference.getKey();
        Intent intent = new Intent();
        if ("grid".equals(key)) {
            intent.putExtra("advanced_item", 1004);
            ((AppearanceActivity) getActivity()).launchActivity(AdvancedActivity.class,
                    intent);

        } else if ("swipe_down".equals(key)) {
            intent.putExtra("advanced_item", 1006);
            ((AppearanceActivity) getActivity()).launchActivity(AdvancedActivity.class,
                    intent);

        } else if ("effects".equals(key)) {
            intent.putExtra("advanced_item", 1001);
            ((AppearanceActivity) getActivity()).launchActivity(AdvancedActivity.class,
                    intent);
        }
        return true;
    }

}
