/*
 * Activity that hosts the personalization preference screen. It applies the window style, sets the
 * title, wires a back control that finishes the activity, adds bottom padding for the navigation
 * bar when one is present, and places PersonalizationActivity$MainFragment in the content
 * container.
 */
package com.brironia.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.u2c6.util.NavigationBarUtils;

public class PersonalizationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyWindowStyle(this, true, true, true);

        setContentView(R.layout.ac);
        TextView titleView = (TextView) findViewById(R.id.z);
        titleView.setText(R.string.f1);

        View view = findViewById(R.id.g5);
        // The view with id g5 is the back control; tapping it finishes this activity.
        view.setOnClickListener(new PersonalizationFinishClickListener(this));

        if (NavigationBarUtils.hasNavigationBar(this)) {
            // The container's bottom padding grows by the navigation bar height. Its left, top and
            // right padding are set to 0 in the same call.
            View rootView = findViewById(R.id.d4);
            rootView.setPadding(0, 0, 0, rootView.getPaddingBottom() +
                    NavigationBarUtils.getNavigationBarHeight(this));
        }

        PersonalizationActivity$MainFragment fragment = new PersonalizationActivity$MainFragment();
        // replace puts the new fragment into the container, tagged with its simple class name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.d4, fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
