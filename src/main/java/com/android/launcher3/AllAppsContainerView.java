package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.brironia.privacy.AppListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of all apps, opened over the pages by the all-apps button; hidden apps are left out.
 */
public class AllAppsContainerView extends GridView {
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View icon = Launcher.getLauncher(getContext()).createShortcut(apps.get(position));
            // A row is as high as an icon with its title; the list spaces the rows.
            icon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            return icon;
        }
    };

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /** Takes the apps on the hidden list out of the list. */
    public void updateAppsForPrivacyApps() {
        LauncherModel.AllAppsList all = Launcher.getLauncher(getContext()).getModel().getAllAppsList();
        List<ComponentName> hidden = AppListHelper.loadHiddenComponents();
        apps.clear();
        for (AppInfo app : all != null ? all.data : new ArrayList<AppInfo>()) {
            if (hidden == null || !hidden.contains(app.componentName)) {
                apps.add(app);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public List<AppInfo> getApps() {
        return apps;
    }
}
