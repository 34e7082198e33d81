/*
 * Hosts the icon-customization preference fragment in the shared advanced-settings layout, titled
 * for icon settings, over the default background. Unlike the appearance screen, it adds no padding
 * for the navigation bar. The fragment calls launchActivity to start its sub-screens.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.DisplayUtils;

public class IconCustomActivity extends CmaFragmentSupportActivity {

    private TextView titleView;
    private Drawable backgroundDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initWindow(this);
        setContentView(R.layout.activity_advanced);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.settings_icon_custom);

        findViewById(R.id.back).setOnClickListener(
                new IconCustomBackListener(this));

        backgroundDrawable = DefaultBackgroundLoader.getBackground(this);

        findViewById(R.id.root).setBackgroundDrawable(backgroundDrawable);

        IconCustomActivity$MainFragment mainFragment = new IconCustomActivity$MainFragment();
        getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, mainFragment, mainFragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets only the target class, so extras the fragment added, such as advanced_item, go along to
     * the started activity.
     */
    final void launchActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
