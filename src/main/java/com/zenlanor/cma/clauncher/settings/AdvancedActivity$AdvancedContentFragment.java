/*
 * Shows the main advanced-settings preference screen and sends taps on its entries either to
 * dialogs hosted by AdvancedActivity or to new AdvancedActivity screens chosen by the
 * "advanced_item" extra. onCreate caches the shared AllAppsManager. onActivityCreated inflates the
 * preferences from XML and titles the privacy entry by whether a privacy password is stored.
 * onPreferenceTreeClick dispatches on the preference key. Backup and restore go through
 * StorageHelper.checkAndRun with listener objects that wrap this fragment. The two package-private
 * static helpers take the fragment as a parameter, so other classes in the package can call them.
 */
package com.zenlanor.cma.clauncher.settings;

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

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.CustomCheckPreference;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.LauncherUtils;
import com.zenlanor.cma.utils.StorageHelper;
import com.zenlanor.elegant.StorageUtils;
import com.zenlanor.elegant.widget.ElegantDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ValidFragment")
public class AdvancedActivity$AdvancedContentFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
	private Preference privacyPref, backupPref;
	private PreferenceCategory advancesCategory;
	private AllAppsManager appsManager;
	/**
	 * These keys must equal the keys declared in the advanced preference XML, because
	 * onPreferenceTreeClick matches them against preference.getKey().
	 */
	private final String exitKey = "exit";
	private final String resetKey = "reset";
	private final String backupKey = "backup";
	private final String restoreKey = "restore";
	private final String privacyKey = "privacy";
	private final String searchEngineKey = "search_engine_settings";
	private final String folderAppsRecommendKey = "folder_apps_recommend";
	private CustomCheckPreference folderAppsRecommendPref;

	/**
	 * Builds an input dialog whose text field is prefilled with the current time in the
	 * yyyy-MM-dd_HH-mm-ss pattern.
	 */
	static void showBackupNameDialog(AdvancedActivity$AdvancedContentFragment fragment) {
		ElegantDialog elegantDialog = new ElegantDialog(fragment.getActivity());
		elegantDialog.setTitle(2131099686);
		elegantDialog.enableInput();
		EditText nameText = (EditText) elegantDialog.getInputView();
		Date date = new Date(System.currentTimeMillis());
		// the backup name defaults to the current time
		nameText.setText(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(date));
		// Selecting the whole prefilled name means typing replaces it instead of appending to it.
		nameText.selectAll();
		// The listener gets the EditText itself, not its current text, so it reads whatever is in
		// the field when the user confirms.
		elegantDialog.setOnConfirmListener(new BackupNameListener(fragment, nameText));
		try {
			elegantDialog.show();
		} catch (Exception e) {
			// failures to show the dialog are ignored
		}
	}

	/**
	 * Item code 1008 makes AdvancedActivity.onCreate show the RestoreListFragment.
	 */
	static void openRestoreList(AdvancedActivity$AdvancedContentFragment fragment) {
		Intent intent = new Intent();
		intent.putExtra("advanced_item", 1008);
		fragment.startSettingsActivity(AdvancedActivity.class, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because onActivityCreated reads the privacy password from it.
		appsManager = AllAppsManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cma_advanced_screen, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addPreferencesFromResource(R.xml.advanced);
		advancesCategory = (PreferenceCategory) findPreference("advances");
		privacyPref = findPreference(privacyKey);
		backupPref = findPreference(backupKey);
		// TextUtils.isEmpty treats null and "" alike. Both branches re-add and enable the privacy
		// entry if it was disabled, and differ only in the title: privacy_setting when a password
		// exists, privacy otherwise.
		if (!TextUtils.isEmpty(appsManager.getPrivacyPassword())) {
			if (!privacyPref.isEnabled()) {
				advancesCategory.addPreference(privacyPref);
				privacyPref.setEnabled(true);
			}
			privacyPref.setTitle(R.string.privacy_setting);
		} else {
			if (!privacyPref.isEnabled()) {
				advancesCategory.addPreference(privacyPref);
				privacyPref.setEnabled(true);
			}
			privacyPref.setTitle(R.string.privacy);
		}
		folderAppsRecommendPref = (CustomCheckPreference) findPreference(folderAppsRecommendKey);
		// The entry may be absent from the XML, and then no change listener is attached.
		if (folderAppsRecommendPref != null) {
			folderAppsRecommendPref.setOnPreferenceChangeListener(this);
		}
		backupPref.setSummary(StorageUtils.describePath("/sdcard"));
		// The bottom padding equals the navigation bar height, so the list's last rows can scroll
		// above the bar.
		if (LauncherUtils.hasNavigationBar(getActivity())) {
			getActivity().findViewById(android.R.id.list).setPadding(0, 0, 0, LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
		}
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		if (exitKey.equals(key)) {
			getActivity().showDialog(AdvancedActivity.DIALOG_EXIT);
		} else if (resetKey.equals(key)) {
			getActivity().showDialog(AdvancedActivity.DIALOG_RESET);
		} else if (privacyKey.equals(key)) {
			getActivity().showDialog(AdvancedActivity.DIALOG_APPLY_FRIVACY);
		} else if (searchEngineKey.equals(key)) {
			Intent intent = new Intent();
			intent.putExtra("advanced_item", 1007);
			startSettingsActivity(AdvancedActivity.class, intent);
		} else if (backupKey.equals(key)) {
			StorageHelper.checkAndRun(getActivity(), new BackupListener(this));
		} else if (restoreKey.equals(key)) {
			StorageHelper.checkAndRun(getActivity(), new RestoreListener(this));
		}
		return true;
	}

	/**
	 * Sets the explicit target class on the given intent while keeping its extras, then launches
	 * it through LauncherUtils.
	 */
	private void startSettingsActivity(Class<?> cls, Intent intent) {
		intent.setClass(getActivity(), cls);
		LauncherUtils.startActivity(getActivity(), intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			fragmentTransaction.remove(prev);
		}
		fragmentTransaction.addToBackStack(null);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = false;
		if (preference == folderAppsRecommendPref) {
			if (true == (Boolean) newValue) {
				folderAppsRecommendPref.setChecked(true);
				result = true;
			} else if (false == (Boolean) newValue) {
				folderAppsRecommendPref.setChecked(false);
				result = true;
			}
		}
		return result;
	}
}
