/*
 * Runs the settings screen for notification counters on app icons. The activity sets the title,
 * sends the title-bar button to NavBackListener and puts a MainFragment into the container. The
 * checkbox shows as checked only when both the AppPreferences flag is on and notification listener
 * access is granted. Both are re-read on resume. Turning it on without that access opens the
 * system access screen and refuses the change. Any accepted change saves the flag and sends a
 * local "app_icon_bubble_changed" broadcast.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class NotificationActivity extends BaseFragmentActivity {

	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.applyWindowStyle(this, true, true, true);
		setContentView(R.layout.ac);
		titleView = ((TextView)findViewById(R.id.z));
		titleView.setText(R.string.at);
		findViewById(R.id.g5).setOnClickListener(new NavBackListener(this));
		final Fragment f = new MainFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		trans.replace(R.id.d4, f, f.getClass().getSimpleName()).commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.unregister(this);
	}
	
	

	public static class MainFragment extends SettingPreferenceFragment implements OnPreferenceChangeListener {
		
		private CheckBoxPreference notificationPref;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.r);
			notificationPref = (CheckBoxPreference) findPreference("notification_counter");
			refreshCheckState();
			notificationPref.setOnPreferenceChangeListener(this);
		}
		
		/**
		 * Example: if the flag is true but listener access has been revoked, the box shows
		 * unchecked while the stored flag stays true.
		 */
		private void refreshCheckState() {
			boolean isCheck = AppPreferences.getInstance().isShowAppBubbleNotification();
			if(isCheck) {
				isCheck = ActivityHelper.isNotificationListenerEnabled(getActivity());
			}
			notificationPref.setChecked(isCheck);
		}
		
		/**
		 * Re-read here so access granted in system settings shows up on return.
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
			
			if(preference == notificationPref) {
				if((Boolean)newValue) {
					if(!ActivityHelper.isNotificationListenerEnabled(getActivity())) {
						// Opens the system notification listener access screen, and a centred
						// toast explains why.
						Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
						ActivityHelper.startActivitySafely(getActivity(), intent);
						Toast toast = Toast.makeText(getActivity(), R.string.hm, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// The box stays unchecked. The user must come back after granting access
						// and tap it again.
						return false;
					} else {
						notificationPref.setChecked(true);
						AppPreferences.getInstance().setShowAppBubbleNotification(true);
					}
				} else {
					notificationPref.setChecked(false);
					AppPreferences.getInstance().setShowAppBubbleNotification(false);
				}
				// Sent for both on and off so listeners redraw the icon counters. Any send failure
				// is only logged.
				Intent intent = new Intent("app_icon_bubble_changed");
				try {
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			// Tapping the "notification_not_work" entry reopens the listener access screen.
			if("notification_not_work".equals(preference.getKey())) {
				Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				ActivityHelper.startActivitySafely(getActivity(), intent);
			}
			// Returns true for every key, so super's click handling never runs on this screen.
			return true;
		}
	}

}
