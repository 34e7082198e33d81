/*
 * Preference screen for appearance options. onCreate loads the XML, looks up six checkboxes and
 * the swipe-down entry, and fills them from AppPreferences through refreshSwitches. onResume calls
 * refreshSwitches again, so changes made on other screens show up on return. Each checkbox change
 * is written to AppPreferences, and all but the new-app option also send a local broadcast. A tap
 * on the swipe-down entry opens AdvancedActivity.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import com.android.launcher3.BuildConfig;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.u2c6.util.NavigationBarUtils;

public class PersonalizationActivity$MainFragment extends SettingPreferenceFragment
        implements  Preference.OnPreferenceChangeListener {
    private PreferenceCategory category;

    private CheckBoxPreference leftScreenPref, wallpaperScrollPref, hotseatTitlePref,
            hotseatBgPref, transparentNavPref, newAppToHomePref;
    private SettingPreference swipeDownPref;

    /**
     * Every findPreference result is cast and used without a null check, so the XML must contain
     * each of these keys with the matching preference type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.s);
        category = (PreferenceCategory) findPreference("appearance");

        leftScreenPref        = (CheckBoxPreference) findPreference("left_screen");
        wallpaperScrollPref   = (CheckBoxPreference) findPreference("wallpaper_scroll");
        hotseatTitlePref      = (CheckBoxPreference) findPreference("hotseat_show_title");
        hotseatBgPref         = (CheckBoxPreference) findPreference("hotseat_show_bg");
        transparentNavPref    = (CheckBoxPreference) findPreference("transparent_navigation");
        newAppToHomePref      = (CheckBoxPreference) findPreference("new_app_to_home");

        swipeDownPref         = (SettingPreference) findPreference("swipe_down");

        // refreshSwitches runs here, before the two removals below, so it also sets the state of
        // entries that are later removed.
        refreshSwitches();

        leftScreenPref.setOnPreferenceChangeListener(this);
        wallpaperScrollPref.setOnPreferenceChangeListener(this);
        hotseatTitlePref.setOnPreferenceChangeListener(this);
        hotseatBgPref.setOnPreferenceChangeListener(this);
        transparentNavPref.setOnPreferenceChangeListener(this);
        newAppToHomePref.setOnPreferenceChangeListener(this);

        // The transparent-navigation option is removed from the category when the device has no
        // navigation bar.
        if (!NavigationBarUtils.hasNavigationBar(getActivity()))
            category.removePreference(transparentNavPref);

        // The left-screen option is removed when the build flag turns that switch off.
        if (!BuildConfig.ENABLE_LEFTSCREEN_SWITCH) {
            category.removePreference(leftScreenPref);
        }
    }

    /**
     * Copies the stored values into the six checkboxes and sets the swipe-down summary. This
     * method only reads AppPreferences and writes nothing back.
     */
    private void refreshSwitches() {
        boolean checked;

        checked = AppPreferences.getInstance().isShowLeftScreen();
        leftScreenPref.setChecked(checked);

        checked = AppPreferences.getInstance().isWallpaperScrollEnable();
        wallpaperScrollPref.setChecked(checked);

        checked = AppPreferences.getInstance().isShowHotseatTitle();
        hotseatTitlePref.setChecked(checked);

        checked = AppPreferences.getInstance().isShowHotseatBg();
        hotseatBgPref.setChecked(checked);

        checked = AppPreferences.getInstance().isTransparentNavigationBar();
        transparentNavPref.setChecked(checked);

        checked = AppPreferences.getInstance().isAddNewAppToHome();
        newAppToHomePref.setChecked(checked);

        String[] swipeDownModes = getResources().getStringArray(R.array.d);
        int mode = AppPreferences.getInstance().getSwipeDownMode();
        // Only modes 0 to 2 index the label array, so the array needs at least three entries. Any
        // other mode, such as -1 or 3, shows the fallback string instead.
        if (mode < 0 || mode > 2) {
            swipeDownPref.setSummary(R.string.hg);
        }
        else {
            swipeDownPref.setSummary(swipeDownModes[mode]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume shows values changed on other screens, such as a swipe-down mode
        // picked in AdvancedActivity.
        refreshSwitches();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            android.view.ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a1, container, false);
        return rootView;
    }

    /**
     * The swipe-down entry never gets this listener, so newValue is always the Boolean from one of
     * the six checkboxes. Each branch sets the checkbox, stores the value in AppPreferences and,
     * for five of them, sends a local broadcast named after the option. Returning true lets the
     * framework accept the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean val = (Boolean) newValue;
        if(preference == leftScreenPref){
            leftScreenPref.setChecked(val);
            AppPreferences.getInstance().setShowLeftScreen(val);
            Intent intent = new Intent("left_screen_changed");
            // A failure to send the broadcast is printed and swallowed, so the stored value is
            // kept even if no one is notified.
            try {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        else if(preference == wallpaperScrollPref){
            wallpaperScrollPref.setChecked(val);
            AppPreferences.getInstance().setWallpaperScrollEnable(val);
            Intent intent = new Intent("wallpaper_scroll_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        else if (preference == hotseatTitlePref) {
            hotseatTitlePref.setChecked(val);
            AppPreferences.getInstance().setShowHotseatTitle(val);
            Intent intent = new Intent("hotseat_title_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        else if (preference == hotseatBgPref) {
            hotseatBgPref.setChecked(val);
            AppPreferences.getInstance().setShowHotseatBg(val);
            Intent intent = new Intent("hotseat_bg_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        else if (preference == transparentNavPref) {
            transparentNavPref.setChecked(val);
            AppPreferences.getInstance().setTransparentNavigationBar(val);
            Intent intent = new Intent("navigation_bar_transparent_changed");
            try {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        else if (preference == newAppToHomePref) {
            newAppToHomePref.setChecked(val);
            AppPreferences.getInstance().setAddNewAppToHome(val);
        }
        return true;
    }

    /**
     * A tap on the swipe-down entry opens AdvancedActivity with the advanced_item extra set to
     * 1006. The method returns true for every preference, so it reports every tap as handled.
     */
    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        final String key = preference.getKey();
        final Intent intent = new Intent();

        if ("swipe_down".equals(key)) {
            intent.putExtra("advanced_item", 1006);
            intent.setClass(getActivity(), AdvancedActivity.class);
            ActivityHelper.startActivitySafely(getActivity(), intent);
        }

        return true;
    }
}
