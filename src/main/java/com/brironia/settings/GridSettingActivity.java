/*
 * Hosts GridSettingActivity$MainFragment in the container R.id.d4 under a styled title bar, and
 * sends R.id.g5's clicks to GridSettingFinishClickListener.
 */
package com.brironia.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.activity.BaseFragmentActivity;

public class GridSettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyWindowStyle(this, true, true, true);

        setContentView(R.layout.ac);

        TextView txtTitle = (TextView) findViewById(R.id.z);
        txtTitle.setText(R.string.fk);

        findViewById(R.id.g5).setOnClickListener(new GridSettingFinishClickListener(this));

        // Display the fragment as the main content.
        GridSettingActivity$MainFragment fragment = new GridSettingActivity$MainFragment();
        // The fragment is tagged with its simple class name, and replace drops any fragment
        // already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.d4,
                fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
