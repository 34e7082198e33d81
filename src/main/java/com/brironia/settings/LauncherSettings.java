/*
 * Runs the launcher's main settings screen. The activity builds a title bar whose button closes it
 * and puts a MainFragment preference list into its container. MainFragment sends a tap on each
 * entry to a sub-screen, the system settings, a confirmation dialog or a store page. It also keeps
 * the default-home checkbox matched to whether this app is the current home app. The advanced
 * screen is started for a result through the activity. On RESULT_OK the activity shows a message
 * dialog that cannot be cancelled and starts CacheClearThread with itself.
 */
package com.brironia.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.cache2.RemoteConfig;
import com.ioslauncher.prime.R;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.ConfirmDialogHelper;
import com.brironia.ToastUtil;
import com.brironia.activity.AboutActivity;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.activity.EmptyActivity;
import com.brironia.dialog.MessageDialog;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.u2c6.util.NavigationBarUtils;

public class LauncherSettings extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Request code that MainFragment passes when it starts AdvancedActivity, and that
	 * onActivityResult matches on. The field is not static, so the fragment reads it through the
	 * activity instance.
	 */
	private final int requestCode = 1000;
	/**
	 * Id of the dialog handled by showDialog and removeDialog. The framework calls onCreateDialog
	 * with it the first time the dialog is shown.
	 */
	private final int dialogId = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.applyWindowStyle(this, true, true, true);
		setContentView(R.layout.ac);
		((ImageButton)findViewById(R.id.g5)).setOnClickListener(this);
		findViewById(R.id.aw).setVisibility(View.GONE);
		((TextView)findViewById(R.id.z)).setText(R.string.jb);
		// This runs on every onCreate, so after the activity is recreated, any restored fragment
		// in the container is replaced by a new MainFragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.d4, new MainFragment()).commit();
		RemoteConfig.getInstance().refreshIfStale();
	}
	
	// Saves analytics data and closes the progress dialog before the process is ended.
	void killProcess(){
		// Both cleanup steps come before ActivityHelper.killProcess, which is the last call.
		MobclickAgent.onKillProcess(this);
		removeDialog(dialogId);
		ActivityHelper.killProcess(this);
	}
	
	/**
	 * Sets only the target class on an intent the caller built, so any extras already on it are
	 * kept. MainFragment opens most of its sub-screens through this method.
	 */
	final void launchActivity(Class<?> cls,Intent intent){
		intent.setClass(this, cls);
		startActivity(intent);
	}
	
	/**
	 * Only dialogId gets a custom dialog here. It ignores back presses and outside touches, so it
	 * stays until removeDialog runs in killProcess or onDestroy. Any other id goes to the
	 * framework.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch(id){
		case dialogId:
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.setMessage(R.string.o6);
			dlg = messageDialog;
			break;
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}
	
	
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch(reqCode){
			// Acts only on this code with RESULT_OK. The blocking dialog is shown before
			// CacheClearThread starts. Other codes and results do nothing.
			case requestCode:
				if(resultCode == RESULT_OK){
					showDialog(dialogId);
					CacheClearThread cacheClearThread = new CacheClearThread(LauncherSettings.this);
					cacheClearThread.start();
				}
				break;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Drops the managed dialog so it does not outlive the activity.
		removeDialog(dialogId);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		    case android.R.id.home:
		        Intent upIntent = new Intent(this, BrironiaLauncher.class);
		        // With CLEAR_TOP, if the launcher already exists in the task, the activities above
		        // it are cleared instead of a new copy being stacked.
		        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(upIntent);
		        return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only the title-bar button g5 registers this listener, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	public static class MainFragment extends SettingPreferenceFragment implements OnPreferenceChangeListener, OnPreferenceClickListener {
		
		private PreferenceCategory generalCategory;
		private CheckBoxPreference defaultDesktopPref;
		/**
		 * system settings
		 */
		private Preference systemSettings;
		/**
		 * Notification counter
		 */
		private Preference notificationCounter;
		/**
		 * Icon customization
		 */
		private Preference iconSettings;
		/**
		 * Locker settings
		 */
		private Preference lockerSettings;
		/**
		 * Personalization
		 */
		private Preference appearanceSettings;
		
		private Preference gridSettings;
		
		/**
		 * Advanced Settings
		 */
		private Preference advanced;

		private Preference upgradeToLatest;
		private Preference userGrade;
		private Preference aboutDesktop;
		/**
		 * Cached in onCreate and used when the default-home box is unchecked.
		 */
		private PackageManager mPackageManager;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.p);
			generalCategory = (PreferenceCategory) findPreference("general_settings");
			defaultDesktopPref = (CheckBoxPreference) findPreference("set_default_desktop");
			systemSettings = findPreference("system_settings");
			notificationCounter = findPreference("notification_counter");
			iconSettings = findPreference("icon_settings");
			lockerSettings = findPreference("locker_settings");
			appearanceSettings = findPreference("appearance_settings");
			gridSettings = findPreference("grid_settings");
			advanced = findPreference("advanced");
			// Only the default-home box gets this change listener. Taps on the other entries are
			// handled in onPreferenceTreeClick.
			defaultDesktopPref.setOnPreferenceChangeListener(this);
			
			// The box starts from the live default-launcher state, not from a stored value.
			final boolean isDefault = ActivityHelper.isDefaultLauncher(getActivity());
			defaultDesktopPref.setChecked(isDefault);
			
			upgradeToLatest = findPreference("upgrade_to_latest");
			userGrade = findPreference("user_grade");
			aboutDesktop = findPreference("about_desktop");
			
			mPackageManager = getActivity().getPackageManager();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a1, container, false);
		}
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Pads the bottom of the list by the navigation bar height so the last rows are not
			// hidden under the bar.
			if (NavigationBarUtils.hasNavigationBar(getActivity())) {
				View listView = view.findViewById(android.R.id.list);
				if (listView != null) {
					listView.setPadding(0, 0, 0, NavigationBarUtils.getNavigationBarHeight(getActivity()));
				}
			}
		}
		
		@Override
		public void onResume() {
			// Re-checked on each resume because the default home app is picked in a system chooser
			// outside this screen. Only a SettingPreference gets its summary refreshed.
			defaultDesktopPref.setChecked(ActivityHelper.isDefaultLauncher(getActivity()));
			
			if(appearanceSettings instanceof SettingPreference){
				((SettingPreference)appearanceSettings).refreshSummary();
			}
			
			super.onResume();
		}

		/**
		 * For the default-home box, a true value returns false so the box does not change yet, and
		 * onResume later shows the outcome. A false value clears this package's preferred
		 * activities and returns true so the box unchecks. Any other preference returns false.
		 */
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if(preference == defaultDesktopPref){
				if(true == (Boolean) newValue){
					final Activity activity = getActivity();
					final Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					final PackageManager packageManager = activity.getPackageManager();
					final ComponentName emptyCompName =  new ComponentName(activity.getPackageName(), EmptyActivity.class.getName());
					// Enabling EmptyActivity, resolving the home intent and then disabling it
					// again changes the set of home components the package manager sees. This is
					// done before the preferred-activity clear and setDefaultLauncher.
					packageManager.setComponentEnabledSetting(emptyCompName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					packageManager.resolveActivity(intent, 0);
					packageManager.setComponentEnabledSetting(emptyCompName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					
					// Any exception from the clear is logged and swallowed, so setDefaultLauncher
					// still runs.
					try {
						activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
					}catch(Exception e){
						e.printStackTrace();
					}
					
					ActivityHelper.setDefaultLauncher(getActivity());
					// Returning false keeps the box as it was.
					return false;
				}else if((Boolean) newValue==false){
					String packageName = getActivity().getPackageName();
					try {
						mPackageManager.clearPackagePreferredActivities(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
					
					
				}
			}
			return false;
		}
		

		/**
		 * Each branch starts at most one target. The result always comes from super, whether or
		 * not a branch matched.
		 */
		@Override
		public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			if(preference==appearanceSettings){
				Intent intent = new Intent();
				((LauncherSettings)getActivity()).launchActivity(PersonalizationActivity.class, intent);
			}else if (preference==advanced) {
				Intent intent = new Intent();
				intent.putExtra("advanced_item", 1002);
				final LauncherSettings settings = (LauncherSettings) getActivity();
				intent.setClass(settings, AdvancedActivity.class);
				// Started through the activity rather than the fragment, so the result arrives in
				// LauncherSettings.onActivityResult under requestCode.
				settings.startActivityForResult(intent, settings.requestCode);
				
			}else if (preference==userGrade) {
				ConfirmDialogHelper.showConfirmDialog(getActivity());
			}else if(preference==aboutDesktop) {
				((LauncherSettings)getActivity()).launchActivity(AboutActivity.class, new Intent());
			}else if(preference==notificationCounter) {
				((LauncherSettings)getActivity()).launchActivity(NotificationActivity.class, new Intent());
			}else if(preference==iconSettings) {
				((LauncherSettings)getActivity()).launchActivity(IconCustomActivity.class, new Intent());
			}else if(preference ==lockerSettings) {
				((LauncherSettings)getActivity()).launchActivity(LockerActivity.class, new Intent());
			}else if(preference ==systemSettings) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				// NEW_TASK opens the system settings in their own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				ActivityHelper.startActivitySafely(getActivity(), intent);
			}else if(preference == upgradeToLatest){
				Context context = getActivity();
				String pkgName = RemoteConfig.getInstance().getPkgName();
				// The remote package name wins when it is set. If getPkgName returns null or "",
				// the URL uses this app's own package.
				String url = "market://details?id=" + (TextUtils.isEmpty(pkgName)? context.getPackageName() : pkgName);
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					// First tries the Play Store activity directly. If that throws, a plain VIEW
					// intent lets any market handler open the URL. If that also fails, toast h5 is
					// shown for 2000.
					intent.setClassName("com.android.vending",
									"com.android.vending.AssetBrowserActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
						e.printStackTrace();
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
					} catch (Exception e2) {
						ToastUtil.show2(context, R.string.h5, 2000);
						e2.printStackTrace();
					}
					
				}
			}else if (preference == gridSettings) {
				Intent intent = new Intent();
				((LauncherSettings)getActivity()).launchActivity(GridSettingActivity.class, intent);
			}
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		@Override
		public boolean onPreferenceClick(Preference arg0) {
			return false;
		}
	}

}
