/*
 * Shows icon appearance settings: text color mode, icon size, a 3D touch switch and a shortcut
 * background switch. Values are read from AppPreferences on create and on each resume. The 3D
 * touch switch saves at once, while the background switch waits on a confirmation dialog. The two
 * plain entries open other screens.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ioslauncher.prime.R;
import com.brironia.AppPreferences;
import com.brironia.dialog.ConfirmDialog;

public class IconCustomActivity$MainFragment extends com.brironia.settings.preferences.SettingPreferenceFragment
        implements Preference.OnPreferenceChangeListener {

    private CheckBoxPreference enable3dTouchPref;
    private com.brironia.settings.preferences.SettingPreference textColorModePref;
    private com.brironia.settings.preferences.SettingPreference iconSizePref;
    CheckBoxPreference shortcutBackgroundPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.o);
        enable3dTouchPref = (CheckBoxPreference) findPreference("enable_3d_touch");
        textColorModePref = (com.brironia.settings.preferences.SettingPreference) findPreference("text_color_mode");
        iconSizePref = (com.brironia.settings.preferences.SettingPreference) findPreference("icon_size");
        shortcutBackgroundPref = (CheckBoxPreference) findPreference("enable_shortcut_background");

        // All four fields must be looked up before this call, because refreshPreferences
        // dereferences them.
        refreshPreferences();

        enable3dTouchPref.setOnPreferenceChangeListener(this);
        shortcutBackgroundPref.setOnPreferenceChangeListener(this);
    }

    private void refreshPreferences() {
        int textMode = AppPreferences.getInstance().getTextColorMode();
        // Modes 1 and 2 have their own summaries; any other value, 0 included, uses the third.
        if (textMode == 1) {
            textColorModePref.setSummary(getResources().getString(R.string.om));
        } else if (textMode == 2) {
            textColorModePref.setSummary(getResources().getString(R.string.cy));
        } else {
            textColorModePref.setSummary(getResources().getString(R.string.cr));
        }

        boolean enableShortcut = AppPreferences.getInstance().isEnable3dTouch();
        enable3dTouchPref.setChecked(enableShortcut);

        boolean showShortcutBackground = AppPreferences.getInstance().isShowShortcutBackground();
        shortcutBackgroundPref.setChecked(showShortcutBackground);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads values that may have changed in AdvancedActivity or IconAdjustActivity while
        // this screen was hidden.
        refreshPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a1, container, false);
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Checkbox preferences deliver their new state as a Boolean.
        Boolean enable = (Boolean)newValue;
        boolean callBack = false;
        // Returning false here leaves the checkbox unchanged for now; IconThemeDialogListener
        // receives the requested value along with the dialog.
        if (preference == shortcutBackgroundPref) {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setTitle(R.string.ir);
            dialog.setMessage(R.string.is);
            dialog.setPositiveButtonText(R.string.ir);
            dialog.setButtonListener(new IconThemeDialogListener(this, dialog, enable));
            dialog.show();
        } else if (preference == enable3dTouchPref) {
            // The value is saved immediately, and returning true lets the checkbox keep the new
            // state.
            enable3dTouchPref.setChecked(enable);
            AppPreferences.getInstance().setEnable3dTouch(enable);
            callBack = true;
        }
        return callBack;
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        Intent intent = new Intent();
        // Text color opens AdvancedActivity with item 1005, while icon size opens
        // IconAdjustActivity with no extras.
        if ("text_color_mode".equals(key)) {
            intent.putExtra("advanced_item", 1005);
            openAdvancedActivity(com.brironia.settings.AdvancedActivity.class, intent);
        } else if ("icon_size".equals(key)) {
            openAdvancedActivity(com.brironia.settings.IconAdjustActivity.class, intent);
        }
        // Every click is reported as handled, whether or not its key matched.
        return true;
    }


    private void openAdvancedActivity(Class<?> cls, Intent intent) {
        intent.setClass(getActivity(), cls);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // A failed start is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

}
