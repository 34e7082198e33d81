/*
 * Preference screen for three notification features: the unread counter badge, call alerts and SMS
 * alerts. Checkbox states are read from AllAppsManager on create and on every resume. Each change
 * is written back to AllAppsManager and announced with a local broadcast. Turning the counter on
 * needs notification-listener access where the device supports it, so the user is sent to the
 * system settings instead. Clicking the white-list item asks the host activity to show dialog
 * 1001.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.PreferenceFragment;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.compat.CheckItemPosition;
import com.zenlanor.cma.util.DisplayUtils;

public class NotificationActivity$MainFragment extends PreferenceFragment implements OnPreferenceChangeListener {
	private CheckBoxPreference counterPreference;
	private CheckBoxPreference callPreference;
	private CheckBoxPreference smsPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_noti);
		counterPreference = (CheckBoxPreference) findPreference("notification_counter");
		callPreference = (CheckBoxPreference) findPreference("notification_call");
		smsPreference = (CheckBoxPreference) findPreference("notification_sms");
		refreshState();
		counterPreference.setOnPreferenceChangeListener(this);
		callPreference.setOnPreferenceChangeListener(this);
		smsPreference.setOnPreferenceChangeListener(this);
	}

	private void refreshState() {
		boolean result = AllAppsManager.getInstance().isCounterEnabled();
		// 支持通知监听时，还要看是否已获得通知监听权限
		if (result && CheckItemPosition.isNotificationListenerSupported()){
			// A stored "enabled" therefore shows as unchecked while listener access is missing.
			// For example, counter on, listener supported and access revoked gives an unchecked
			// box.
			result = DisplayUtils.isNotificationListenerEnabled(getActivity());
		}
		counterPreference.setChecked(result);
		boolean callResult = AllAppsManager.getInstance().isCallEnabled();
		callPreference.setChecked(callResult);
		boolean smsResult = AllAppsManager.getInstance().isSmsEnabled();
		smsPreference.setChecked(smsResult);
	}

	@Override
	public void onResume() {
		super.onResume();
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
		boolean checked;
		if (preference == counterPreference) {
			checked =(Boolean) newValue;
			if (checked) {
				// Enabling without listener access opens the listener settings and shows a
				// centered toast. result stays false, so neither the checkbox nor the stored value
				// changes.
				if(CheckItemPosition.isNotificationListenerSupported()&& !DisplayUtils.isNotificationListenerEnabled(getActivity())) {
					DisplayUtils.startActivitySafely(getActivity(), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
					Toast toast = Toast.makeText(getActivity(), R.string.open_permission_of_notification_listener, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					counterPreference.setChecked(true);
					AllAppsManager.getInstance().setCounterEnabled(true);
					result = true;
				}
			} else {
				counterPreference.setChecked(false);
				AllAppsManager.getInstance().setCounterEnabled(false);
				// Disabling also sends a local broadcast with this action. A failure to send is
				// only logged, and the change still counts as accepted.
				Intent intent = new Intent("com.ioslauncher.prime.appicon.bubble.clear");
				try{
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				result = true;
			}
		} else if (preference == callPreference) {//来电提醒
			// Call and SMS toggles apply the new value directly, with no permission check.
			checked =(Boolean) newValue;
			callPreference.setChecked(checked);
			AllAppsManager.getInstance().setCallEnabled(checked);
			Intent intent = new Intent("call_notification_changed");
			try{
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		} else if (preference == smsPreference) {//信息提醒
			checked =(Boolean) newValue;
			smsPreference.setChecked(checked);
			AllAppsManager.getInstance().setSmsEnabled(checked);
			Intent intent = new Intent("sms_notification_changed");
			try{
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns true for every click, marking it handled. Only the two keys below trigger actions,
	 * and the "not work" item does so only where CheckItemPosition.isNotWorkSupported() is true.
	 */
	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
		if ("notification_white_list".equals(key)) {
			// 打开通知白名单对话框
			getActivity().showDialog(1001);
		} else if ("notification_not_work".equals(key)) {
			if (CheckItemPosition.isNotWorkSupported()) {
				DisplayUtils.startActivitySafely(getActivity(), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
			}
		}
		return true;
		
	}
}
