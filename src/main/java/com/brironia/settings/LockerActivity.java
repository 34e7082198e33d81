/*
 * Runs the locker settings screen. The activity sets the title, sends the title-bar button to
 * LockerFinishClickListener and puts a MainFragment, tagged with its class name, into the
 * container. The fragment shows one checkbox that mirrors LockerManager.isEnabled() and re-reads
 * it on create and on resume. A change is refused until a password exists; until then a
 * ConfirmDialog with DialogConfirmListener is shown instead. With a password set, the change goes
 * straight to LockerManager when its service is running. Otherwise the service is started and a
 * runnable is queued on the UI thread. openLockerMarket opens the plugin's store page.
 */
package com.brironia.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.locker.lib.core.LockerManager;
import com.brironia.ActivityHelper;
import com.brironia.ToastUtil;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class LockerActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.applyWindowStyle(this, true, true, true);
		setContentView(R.layout.ac);
		((TextView)findViewById(R.id.z)).setText(R.string.ge);
		findViewById(R.id.g5).setOnClickListener(new LockerFinishClickListener(this));
		final Fragment f = new MainFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// The class-name tag lets the fragment be looked up by "MainFragment".
		trans.replace(R.id.d4, f, f.getClass().getSimpleName()).commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static class MainFragment extends SettingPreferenceFragment implements OnPreferenceChangeListener {
		
		private CheckBoxPreference doubleClickPref;
		
		// Opens the locker plugin in Google Play, falling back to any app that handles market links.
		static void openLockerMarket(Context context) {
			// Fixed package id. On failure, the fallback order is: the Play Store activity, then
			// any VIEW handler, then toast h5 for 2000.
			String url = "market://details?id=com.ioslauncher.plugin.locker";
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setClassName("com.android.vending",
								"com.android.vending.AssetBrowserActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e2) {
					ToastUtil.show2(context, R.string.h5, 2000);
					e2.printStackTrace();
				}
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.q);
			doubleClickPref = (CheckBoxPreference) findPreference("double_click_lock");
			refreshCheckState();
			doubleClickPref.setOnPreferenceChangeListener(this);
		}
		
		
		private void refreshCheckState() {
			doubleClickPref.setChecked(LockerManager.getInstance(getActivity().getApplicationContext()).isEnabled());
		}
		
		/**
		 * Lock state may change while this screen is in the background, so the box is re-read
		 * here.
		 */
		@Override
		public void onResume() {
			super.onResume();
			refreshCheckState();
		}

		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.a1, container, false);
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			
			if(preference == doubleClickPref) {
				// With no password set, the dialog is shown and false is returned, so the box
				// keeps its old state.
				if(!LockerManager.getInstance(getActivity()).hasPassword()) {
					ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
					confirmDialog.setTitle(R.string.os);
					confirmDialog.setMessage(R.string.ov);
					// 0x03 is Gravity.LEFT, which left-aligns the message text.
					confirmDialog.getMessageView().setGravity(0x03);
					confirmDialog.setButtonListener(new DialogConfirmListener(this, confirmDialog));
					confirmDialog.show();
					return false;
				}
				if((Boolean) newValue) {
					doubleClickPref.setChecked(true);
					// When the service is not running, startService is called, and
					// LockerRefreshRunnable queued on the UI thread takes over the follow-up work.
					// Disabling uses LockerDisableRunnable the same way.
					if(LockerManager.getInstance(getActivity().getApplicationContext()).isServiceRunning()) {
						LockerManager.getInstance(getActivity().getApplicationContext()).enable();
					} else {
						LockerManager.getInstance(getActivity().getApplicationContext()).startService();
						getActivity().runOnUiThread(new LockerRefreshRunnable(this));
					}
			
				} else {
					doubleClickPref.setChecked(false);
					if(LockerManager.getInstance(getActivity().getApplicationContext()).isServiceRunning()) {
						LockerManager.getInstance(getActivity().getApplicationContext()).disable();
					} else {
						LockerManager.getInstance(getActivity().getApplicationContext()).startService();
						getActivity().runOnUiThread(new LockerDisableRunnable(this));
					}
				}
				// The box was already set to match newValue. Returning true lets the change stand.
				return true;
			} else {
				return false;
			}
		}
	}
}
