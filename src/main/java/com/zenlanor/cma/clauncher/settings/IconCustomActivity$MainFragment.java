/*
 * Preference screen for icon options stored in AllAppsManager: text colour mode, icon size,
 * shortcut editing and shortcut background. onCreate loads the XML, fills values through
 * updateSummaries, which runs again on each resume, and listens on the two checkboxes. Shortcut
 * editing is stored at once, while shortcut background goes through a restart confirmation dialog
 * and is not stored here. Text colour mode opens AdvancedActivity with item code 1005, and icon
 * size opens AdjustIconSizeActivity.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.CustomPreference;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.widget.ElegantDialog;

public class IconCustomActivity$MainFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener {

    private CustomPreference textColorModePref, iconSizePref;
    private CheckBoxPreference shortcutEditPref;
    CheckBoxPreference shortcutBackgroundPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadPreferences(R.xml.icon_custom_preferences);

        textColorModePref = (CustomPreference) findPref("text_color_mode");
        iconSizePref = (CustomPreference) findPref("icon_size");
        shortcutEditPref = (CheckBoxPreference) findPref("enable_shortcut_edit");
        shortcutBackgroundPref = (CheckBoxPreference) findPref("enable_shortcut_background");

        updateSummaries();

        shortcutEditPref.setOnPreferenceChangeListener(this);
        shortcutBackgroundPref.setOnPreferenceChangeListener(this);
    }

    private void updateSummaries() {
        int textColorMode = AllAppsManager.getInstance().getTextColorMode();
        // Mode 1 shows auto contrast and mode 2 black text; any other value, such as 0, shows
        // white text.
        if (textColorMode == 1) {
            textColorModePref.setSummary(getResources().getString(
                    R.string.auto_contrast_title));
        } else if (textColorMode == 2) {
            textColorModePref.setSummary(getResources().getString(
                    R.string.black_text_title));
        } else {
            textColorModePref.setSummary(getResources().getString(
                    R.string.white_text_title));
        }

        boolean shortcutEdit = AllAppsManager.getInstance()
                .isEnableShortcutEdit();
        shortcutEditPref.setChecked(shortcutEdit);
        boolean shortcutBackground = AllAppsManager.getInstance()
                .isEnableShortcutBackground();
        shortcutBackgroundPref.setChecked(shortcutBackground);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSummaries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_main, container,
                false);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the two checkboxes are registered, so newValue is a Boolean. Only the shortcut-edit
        // branch returns true; the background branch and any other preference return false, so
        // that checkbox does not take the new value here.
        Boolean newValue2 = (Boolean) newValue;
        if (preference == shortcutEditPref) {
            shortcutEditPref.setChecked(newValue2);
            AllAppsManager.getInstance().setEnableShortcutEdit(newValue2);
            return true;
        } else if (preference == shortcutBackgroundPref) {
            // The confirm listener receives the fragment, the dialog and the requested value.
            final ElegantDialog dialog = new ElegantDialog(getActivity());
            dialog.setTitle(R.string.restart_dialog_title);
            dialog.setMessage(R.string.restart_dialog_message);
            dialog.setPositiveButtonText(R.string.restart_dialog_title);
            dialog.setPositiveButtonListener(new IconSettingsConfirmListener(
                    this, dialog, newValue2));
            dialog.show();
        }
        return false;
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        final String key = preference.getKey();
        Intent intent = new Intent();
        if ("text_color_mode".equals(key)) {
            intent.putExtra("advanced_item", 1005);
            ((IconCustomActivity) getActivity()).launchActivity(AdvancedActivity.class,
                    intent);

        } else if ("icon_size".equals(key)) {
            ((IconCustomActivity) getActivity()).launchActivity(
                    AdjustIconSizeActivity.class, intent);
        }
        // Always reports the click as handled; the icon-size intent carries no extras.
        return true;
    }

}
