/*
 * Settings screen for the double-click lock option. It loads the locker preference XML and mirrors
 * LockerManager's enabled flag into one checkbox on create and on every resume. Checkbox changes
 * go through onPreferenceChange. Without the locker permission it shows a guide dialog and refuses
 * the change. Otherwise it starts or stops the manager directly, or, if the manager is not
 * running, calls prepare() first and hands the enable or disable step to a runnable on the UI
 * thread. openLockerInMarket is a static helper that opens the lock plugin's store page.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.ToastHelper;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.locker.LockerManager;
import com.zenlanor.elegant.widget.ElegantDialog;

public class LockerActivity$MainFragment extends PreferenceFragment implements OnPreferenceChangeListener {
	private CheckBoxPreference doubleClickPreference;

	// 打开应用市场中的锁屏插件页面，失败时改用普通的 VIEW 跳转
	static void openLockerInMarket(Context context) {
		// Tries an explicit store activity first. If that throws, it retries with a plain VIEW
		// intent on the same market URI so any handler can take it. A toast appears only when both
		// attempts fail.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ioslauncher.plugin.locker"));
			intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			// NEW_TASK lets the start succeed when the given context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ioslauncher.plugin.locker")));
			} catch (Exception ex1) {
				ToastHelper.show(context, 2131099886, 2000);
				ex1.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_locker);
		doubleClickPreference = (CheckBoxPreference) findPreference("double_click_lock");
		refreshState();
		doubleClickPreference.setOnPreferenceChangeListener(this);
	}

	private void refreshState() {
		doubleClickPreference.setChecked(LockerManager.getInstance(getActivity().getApplicationContext()).isEnabled());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the manager state whenever the screen returns, so the checkbox follows the
		// manager's current state rather than a stale stored value.
		refreshState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.preference_list_fragment, container,
				false);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = false;
		if (preference == doubleClickPreference) {
			if (!LockerManager.getInstance(getActivity()).hasPermission()) {
				ElegantDialog dialog = new ElegantDialog(getActivity());
				dialog.setTitle(R.string.unlock_manager);
				dialog.setMessage(R.string.unlock_guide);
				TextView message = dialog.getMessageView();
				message.setGravity(Gravity.LEFT);
				dialog.setOnConfirmListener(new UnlockDialogListener(this, dialog));
				dialog.show();
				// Returning false tells the preference framework not to store the new value, so
				// the checkbox keeps its old state while the permission is missing.
				result = false;
			}else{
				if ((boolean) newValue) {
					doubleClickPreference.setChecked(true);
					// When the manager is not running, prepare() is called and the enable step is
					// posted as a runnable. When it is already running, start() is called at once.
					// The disable branch below follows the same pattern with stop().
					if(!LockerManager.getInstance(getActivity().getApplicationContext()).isRunning()){
						LockerManager.getInstance(getActivity().getApplicationContext()).prepare();
						getActivity().runOnUiThread(new LockerEnableRunnable(this));
					}else{
						LockerManager.getInstance(getActivity().getApplicationContext()).start();
					}
					result = true;
				} else {
					doubleClickPreference.setChecked(false);
					if(!LockerManager.getInstance(getActivity().getApplicationContext()).isRunning()){
						LockerManager.getInstance(getActivity().getApplicationContext()).prepare();
						getActivity().runOnUiThread(new LockerDisableRunnable(this));
					}else{
						LockerManager.getInstance(getActivity()).stop();
					}
					result =  true;
				}
			}
		}
		// Stays false for any other preference and for the no-permission case.
		return result;
	}
}
