/*
 * Shows the hidden apps in a grid, launches the one tapped and closes. onCreate loads all apps
 * with AppListHelper, filters out the hidden subset and gives it to an AppListAdapter, or finishes
 * at once if no apps load. The save-image button opens PrivacySelectActivity. Saving there sends
 * the local broadcast privacy_applist_changed, and AppListChangeReceiver uses it to filter allApps
 * again and refresh the adapter while this screen stays open. The receiver is registered in
 * onCreate only when apps were loaded, and unregistered in onDestroy.
 */
package com.brironia.privacy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.brironia.u2c6.util.NavigationBarUtils;

import java.util.List;

public class PrivacyAppListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Package-private so AppListChangeReceiver can read allApps and replace hiddenApps when the
     * selection changes.
     */
    List<AppEntry> allApps;
    List<AppEntry> hiddenApps;
    LayoutInflater inflater;
    AppListAdapter adapter;
    private GridView gridView;
    /**
     * Created with the activity, so the same instance is registered in onCreate and passed to
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver appListReceiver = new AppListChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityHelper.applyWindowStyle(this, true, true, true);
        setContentView(R.layout.b7);

        inflater = LayoutInflater.from(this);

        TextView title = (TextView) findViewById(R.id.z);
        title.setText(R.string.fm);
        findViewById(R.id.g5).setOnClickListener(this);
        findViewById(R.id.ax).setOnClickListener(this);
        // The title bar shows its save image only on the screens that handle it.
        findViewById(R.id.ax).setVisibility(View.VISIBLE);
        gridView = (GridView) findViewById(R.id.f_);
        gridView.setOnItemClickListener(this);

        allApps = AppListHelper.loadApps(Launcher.getLauncher());
        hiddenApps = AppListHelper.filterHiddenApps(allApps);
        // With nothing loaded the screen closes before the adapter or receiver is set up, so
        // adapter stays null.
        if (allApps == null || allApps.isEmpty()) {
            finish();
        } else {
            adapter = new AppListAdapter(this, (byte) 0);
            adapter.setApps(hiddenApps);
            gridView.setAdapter(adapter);
            // Adds the navigation bar height to the existing bottom margin; for example, a 16 px
            // margin with a 48 px bar becomes 64 px, which keeps the content above the bar.
            if (NavigationBarUtils.hasNavigationBar(this)) {
                int height = NavigationBarUtils.getNavigationBarHeight(this);
                View view = findViewById(R.id.f9);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                        .getLayoutParams();
                lp.bottomMargin = lp.bottomMargin + height;
                view.setLayoutParams(lp);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("privacy_applist_changed");
            // Registered with LocalBroadcastManager, so it only receives broadcasts sent inside
            // this app's process.
            LocalBroadcastManager.getInstance(this).registerReceiver(appListReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the receiver does not keep a
        // reference to this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appListReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.g5:
                finish();
                break;
            case R.id.ax:
                ActivityHelper.startActivitySafely(this,
                        new Intent(this, PrivacySelectActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list last given to the adapter, which is hiddenApps after any
        // refresh.
        AppEntry entry = adapter.getApp(position);
        // An entry without a launch intent starts nothing, but the screen still closes.
        if (entry.appInfo.intent != null) {
            // The intent is copied, so adding the flag does not change the intent stored in the
            // entry.
            Intent intent = new Intent(entry.appInfo.intent);
            // NEW_TASK starts the app in its own task rather than on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHelper.startActivitySafely(this, intent);
        }
        finish();
    }
}
