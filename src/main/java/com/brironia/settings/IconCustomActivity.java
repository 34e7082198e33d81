/*
 * Same shell as GridSettingActivity but with its own title: it hosts
 * IconCustomActivity$MainFragment in R.id.d4 and sends R.id.g5's clicks to
 * IconCustomFinishClickListener.
 */
package com.brironia.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.activity.BaseFragmentActivity;

public class IconCustomActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyWindowStyle(this, true, true, true);

        setContentView(R.layout.ac);

        TextView txtTitle = (TextView) findViewById(R.id.z);
        txtTitle.setText(R.string.fu);

        findViewById(R.id.g5).setOnClickListener(new IconCustomFinishClickListener(this));

        // Display the fragment as the main content.
        IconCustomActivity$MainFragment fragment = new IconCustomActivity$MainFragment();
        // The fragment is tagged with its simple class name, and replace removes whatever fragment
        // already occupies the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.d4,
                fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
