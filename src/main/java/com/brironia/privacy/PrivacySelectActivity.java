/*
 * Lets the user choose which apps are hidden. onCreate loads all apps, splits them into the hidden
 * ones and the rest, and gives both lists to an AppSelectAdapter; tapping a cell flips that
 * entry's checked flag and badge. Save writes the checked apps' flattened component names, joined
 * by commas, to AppPreferences, sends the local broadcast privacy_applist_changed so an open
 * PrivacyAppListActivity can refresh, and closes. Back closes without saving.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.Launcher;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.u2c6.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacySelectActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    LayoutInflater inflater;
    private GridView gridView;
    private List<AppEntry> allApps;
    private List<AppEntry> hiddenApps;
    private AppSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyWindowStyle(this, true, true, true);
        
        setContentView(R.layout.b_);

        inflater = LayoutInflater.from(this);
        TextView title = (TextView) findViewById(R.id.z);
        title.setText(R.string.n_);

        findViewById(R.id.g5).setOnClickListener(this);
        findViewById(R.id.ax).setOnClickListener(this);
        // The title bar shows its save image only on the screens that handle it.
        findViewById(R.id.ax).setVisibility(View.VISIBLE);
        gridView = (GridView) findViewById(R.id.f_);
        gridView.setOnItemClickListener(this);

        allApps = AppListHelper.loadApps(Launcher.getLauncher());
        hiddenApps = AppListHelper.filterHiddenApps(allApps);
        // With nothing loaded the screen closes before the adapter exists, so onClick and
        // onItemClick are never reached with a null adapter from this path.
        if (allApps == null || allApps.isEmpty()) {
            finish();
        } else {
            adapter = new AppSelectAdapter(this, (byte) 0);

            List<AppEntry> checkApps = hiddenApps;
            List<AppEntry> normalApps;

            // With no hidden apps every app counts as normal. Otherwise each app that hiddenApps
            // does not contain is kept, with contains using AppEntry's equals; for example, apps
            // A, B and C with B hidden give A and C.
            if (hiddenApps == null || hiddenApps.isEmpty()) {
                normalApps = allApps;
            } else {
                normalApps = new ArrayList<>();
                for (AppEntry info : allApps) {
                    if (!hiddenApps.contains(info)) {
                        normalApps.add(info);
                    }
                }
            }

            adapter.setItems(checkApps, normalApps);
            gridView.setAdapter(adapter);
            // Raises the content above the navigation bar by adding the bar's height to its bottom
            // margin, the same way as PrivacyAppListActivity.
            if (NavigationBarUtils.hasNavigationBar(this)) {
                int height = NavigationBarUtils
                        .getNavigationBarHeight(this);
                View view = findViewById(R.id.f9);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                        .getLayoutParams();
                lp.bottomMargin = lp.bottomMargin + height;
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.g5:
                finish();
                break;
            case R.id.ax:
                // Save: an empty selection stores an empty string. Otherwise the names are joined
                // with commas and the trailing comma is cut; for example, p/p.A and q/q.B become
                // "p/p.A,q/q.B". Entries with a null componentName are skipped.
                List<AppEntry> checkedList = adapter.getCheckedApps();
                if (checkedList.isEmpty()) {
                    AppPreferences.getInstance().setPrivacyAppList("");
                } else {
                    String apps = "";
                    for (AppEntry entry : checkedList) {
                        ComponentName componentName = entry.componentName;
                        if (componentName != null) {
                            apps += componentName.flattenToString() + ",";
                        }
                    }
                    // If every checked entry lacked a component, apps stays empty and is stored as
                    // is. The guard stops lastIndexOf from returning -1, which would make
                    // substring throw.
                    if (apps.length() > 0) {
                        apps = apps.substring(0, apps.lastIndexOf(","));
                    }
                    AppPreferences.getInstance().setPrivacyAppList(apps);
                }

                // The list is stored before the broadcast is sent, and the screen closes even if
                // sending throws.
                Intent intent = new Intent("privacy_applist_changed");
                try {
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view's tag is cast to AppSelectViewHolder. The entry's flag and the badge visibility
        // are flipped together, so the grid shows the same selection that save reads.
        AppSelectEntry entry = adapter.getEntry(position);

        AppSelectViewHolder viewHolder = (AppSelectViewHolder) view.getTag();
        if (entry.checked) {
            entry.checked = false;
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {
            entry.checked = true;
            viewHolder.badgeView.setVisibility(View.VISIBLE);
        }
    }
}
