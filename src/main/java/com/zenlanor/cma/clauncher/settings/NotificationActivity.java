/*
 * Activity that hosts the notification settings fragment and owns the notification white list. On
 * create it loads the comma-separated white-list string from AllAppsManager into whiteList. Dialog
 * 1001 builds a SelectAppList that splits launcher apps into white-listed entries and the
 * remaining entries, and attaches a SaveSelectionListener. saveWhiteList clears the in-memory list
 * and starts a background thread to persist a new one. releaseAppList frees the dialog view and
 * removes the dialog, and onDestroy calls it.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.SelectAppList;
import com.zenlanor.cma.defaultapp.AppNameEntry;
import com.zenlanor.cma.defaultapp.AppNameResolver;
import com.zenlanor.cma.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class NotificationActivity extends CmaFragmentSupportActivity {
	private TextView titleView;
	private Drawable backgroundDrawable;

	// 清空当前白名单并在后台线程中保存新的白名单
	static void saveWhiteList(NotificationActivity activity, ArrayList list) {
		// whiteList is cleared on the calling thread before the thread starts. Any refill is left
		// to SaveWhiteListThread.
		activity.whiteList.clear();
		new SaveWhiteListThread(activity, "saveNotificationWhiteList", list).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.applyTheme(this);
		setContentView(R.layout.settings_main);
		titleView = (TextView) findViewById(R.id.app_name);
		titleView.setText(R.string.switch_locker);
		View btn = findViewById(R.id.tab_home);
		btn.setOnClickListener(new NotificationHomeClickListener(this));
		backgroundDrawable = DefaultBackgroundLoader.loadBackground(this);
		findViewById(R.id.main_layout).setBackgroundDrawable(backgroundDrawable);
		NotificationActivity$MainFragment fragment = new NotificationActivity$MainFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
		whiteList.clear();
		String tem = AllAppsManager.getInstance().getWhiteListString();
		// A null or empty string leaves the list empty. For example, "a,b" yields the entries a
		// and b, which are later matched against AppInfo.getName().
		if(tem!=null&&tem.length()>0){
			String[] list = tem.split(",");
			for (String string : list) {
				whiteList.add(string);
				
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// 通知白名单对话框
		case 1001:
			appList = (SelectAppList) LayoutInflater.from(this).inflate(R.layout.app_list, null);
			if (appInfos != null) {
				appInfos.clear();
			}

			// Works on a shallow clone of the model's app list, so removing entries here does not
			// shrink the model's list. The copy is then sorted by name.
			appInfos = (ArrayList<AppInfo>) ((LauncherApplication) getApplication()).model.allApps.items.clone();
			Collections.sort(appInfos, LauncherModel.NAME_COMPARATOR);
			///去除不需要的数据
			ArrayList<AppInfo> removes = new ArrayList<AppInfo>();
			// The names of the resolved SMS and dialer apps. If resolve returns null, the name
			// stays null and TextUtils.equals finds no match for any non-null app name, so nothing
			// is filtered for that role.
			AppNameEntry smsapp = AppNameResolver.INSTANCE.resolve("mms");
			String smsappName = null;
			if (smsapp != null) {
				smsappName = smsapp.name;
			}
			smsapp = AppNameResolver.INSTANCE.resolve("dial");
			String phoneappName = null;
			if (smsapp != null) {
				phoneappName = smsapp.name;
			}
			for (Iterator<AppInfo> iterator = appInfos.iterator();iterator.hasNext();) {
				final AppInfo info = iterator.next();
				// com.zenlanor 包下的应用不显示
				if (info.getPackageName().contains("com.zenlanor")) {
					iterator.remove();
					continue;
				}
				// 短信、电话不显示
				if (TextUtils.equals(smsappName, info.getName()) || TextUtils.equals(phoneappName, info.getName())) {
					iterator.remove();
					continue;
				}
				// 在白名单中的放到removes中
				if (whiteList.size() > 0&&whiteList.contains(info.getName())) {
					removes.add(info);
				}

			}
			//移除在白名单中的项
			for (int i = 0; i < removes.size(); i++) {
				if (appInfos.contains(removes.get(i))) {
					appInfos.remove(removes.get(i));
				}
			}
			String totalMessage = getResources().getString(R.string.white_list_dialog_message);
			// The format gets the white-listed count and the total. For example, 3 white-listed
			// apps and 37 others give the arguments 3 and 40.
			String totalTitle = String.format(totalMessage, removes.size(), appInfos.size() + removes.size());
			appList.setTitle(totalTitle);
			appList.reset();
			appList.setAppLists(removes, appInfos);
			appList.setOnSaveListener(new SaveSelectionListener(this, totalMessage));
			dialog = new ListDialog(this, appList, (ViewGroup) findViewById(R.id.main_layout));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	private ArrayList<AppInfo> appInfos;

	SelectAppList appList;

	final void releaseAppList() {
		if (appList != null) {
			appList.release();
			appList.removeAllViews();
			appList = null;
		}
		// removeDialog drops the cached managed dialog, so the next showDialog(1001) rebuilds it
		// through onCreateDialog.
		removeDialog(1001);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseAppList();
		DisplayUtils.releaseTheme(this);
	}

	ArrayList<String> whiteList = new ArrayList<String>();

}
