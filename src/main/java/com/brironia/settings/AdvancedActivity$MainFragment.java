/*
 * Builds the main advanced settings screen from a preference XML resource and routes taps on its
 * entries to dialogs, activities or permission requests. onCreate caches the AppPreferences
 * singleton, which onActivityCreated and onPreferenceChange then read and write, so onCreate must
 * run before them. Exit and reset open the host activity's dialogs 2002 and 2001. Backup and
 * restore first request storage permission with a runnable bound to this fragment, and privacy
 * launches PrivacyPasswordActivity. The static helpers take the fragment as an argument and either
 * ask for a backup name or reopen AdvancedActivity on the restore list.
 */
package com.brironia.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ioslauncher.prime.R;
import com.android.store.cache2.StorageUtils;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.BackupRestoreUtils;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.preferences.SettingCheckBoxPreference;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.u2c6.util.NavigationBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ValidFragment")
public class AdvancedActivity$MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {
    private PreferenceCategory advancedCategory;
    private SettingPreference searchEnginePref;
    private Preference backupPref, privacyPref;
    private SettingCheckBoxPreference folderAppsRecommendPref;
    private AppPreferences settings;

    /**
     * Keys used with findPreference and matched against preference.getKey() in
     * onPreferenceTreeClick; they must equal the keys in the XML resource.
     */
    private final String exitKey = "exit";
    private final String resetKey = "reset";
    private final String backupKey = "backup";
    private final String restoreKey = "restore";
    private final String privacyKey = "privacy";
    private final String searchEngineKey = "search_engine_settings";
    private final String folderAppsRecommendKey = "folder_apps_recommend";

    /**
     * Opens an input dialog prefilled with the current time, formatted as
     * year-month-day_hour-minute-second. All the text is selected so typing replaces it.
     * SaveNameDialogListener receives the EditText so it can read the name the user enters.
     */
    static void showBackupNameDialog(AdvancedActivity$MainFragment fragment) {
        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
        confirmDialog.setTitle(R.string.cv);
        confirmDialog.enableInput();
        EditText nameInput = confirmDialog.getInputView();
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Suggest the current time as the backup name
        nameInput.setText(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(date));
        nameInput.selectAll();
        confirmDialog.setButtonListener(new SaveNameDialogListener(fragment, nameInput));
        try {
            confirmDialog.show();
        } catch (Exception e) {
            // failures to show the dialog are ignored
        }
    }

    /**
     * Starts a new AdvancedActivity with advanced_item 1008, which its onCreate maps to the
     * restore list fragment.
     */
    static void openRestoreList(AdvancedActivity$MainFragment fragment) {
        Intent intent = new Intent();
        intent.putExtra("advanced_item", 1008);
        intent.setClass(fragment.getActivity(), AdvancedActivity.class);
        ActivityHelper.startActivitySafely(fragment.getActivity(), intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppPreferences.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a1, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPreferencesFromResource(R.xml.m);
        advancedCategory = (PreferenceCategory) findPreference("advances");
        privacyPref = findPreference(privacyKey);
        backupPref = findPreference(backupKey);

        // A non-empty saved privacy password keeps the privacy entry and retitles it; with no
        // password set, the entry is taken out of the category.
        if (!TextUtils.isEmpty(settings.getPrivacyPassword())) {
            privacyPref.setTitle(R.string.i2);
        } else {
            advancedCategory.removePreference(privacyPref);
            privacyPref.setTitle(R.string.i0);
        }

        folderAppsRecommendPref = (SettingCheckBoxPreference) findPreference(folderAppsRecommendKey);
        // The checkbox mirrors isAllAppAdsEnable and reports changes to onPreferenceChange; the
        // null check covers an XML without this key.
        if (folderAppsRecommendPref != null) {
            folderAppsRecommendPref.setChecked(settings.isAllAppAdsEnable());
            folderAppsRecommendPref.setOnPreferenceChangeListener(this);
        }

        searchEnginePref = (SettingPreference) findPreference(searchEngineKey);

        // The summary shows the storage root path that StorageUtils returns when passed /sdcard.
        backupPref.setSummary(StorageUtils.getRootPath("/sdcard"));

        if (NavigationBarUtils.hasNavigationBar(getActivity())) {
            View first = getActivity().findViewById(android.R.id.list);
            int px = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
            first.setPadding(0, 0, 0, px);
        }
        
        // Both entries are removed from the category at the end of setup, so neither appears on
        // screen.
        advancedCategory.removePreference(folderAppsRecommendPref);
        advancedCategory.removePreference(searchEnginePref);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();

        if (exitKey.equals(key)) {
            getActivity().showDialog(2002);
        } else if (resetKey.equals(key)) {
            getActivity().showDialog(2001);
        } else if (searchEngineKey.equals(key)) {
            // no action for the search engine entry
        } else if (backupKey.equals(key)) {
            // Backup and restore both need storage, asked for with the host activity.
            BackupRestoreUtils.requestStoragePermission(getActivity(), new AdvancedCacheClearRunnable(this));
        } else if (restoreKey.equals(key)) {
            BackupRestoreUtils.requestStoragePermission(getActivity(), new AdvancedRestartRunnable(this));
        } else if (privacyKey.equals(key)) {
            Intent intent = new Intent(getActivity(), PrivacyPasswordActivity.class);
            intent.putExtra("mode", 2005);
            ActivityHelper.startActivitySafely(getActivity(), intent);
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
        boolean result = false;

        if (preference == folderAppsRecommendPref) {
            if (true == (Boolean) objValue) {
                folderAppsRecommendPref.setChecked(true);
                settings.setAllAppAdsEnable(true);
                result = true;
            } else if (false == (Boolean) objValue) {
                folderAppsRecommendPref.setChecked(false);
                settings.setAllAppAdsEnable(false);
                result = true;
            }
        }

        return result;
    }
}
