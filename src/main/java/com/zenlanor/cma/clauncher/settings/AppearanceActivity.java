/*
 * Hosts the appearance preference fragment in the shared advanced-settings layout, titled for
 * appearance, over the default background. With a navigation bar, the content's bottom padding
 * grows by the bar's height and its other three sides are set to zero. The fragment calls
 * launchActivity to open its sub-screens.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.DisplayUtils;

public class AppearanceActivity extends CmaFragmentSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initWindow(this);
        setContentView(R.layout.activity_advanced);

        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.settings_appearance);

        findViewById(R.id.back).setOnClickListener(new AppearanceBackListener(this));
        Drawable wallpaper = DefaultBackgroundLoader.getBackground(this);
        findViewById(R.id.root).setBackgroundDrawable(wallpaper);

        if (DisplayUtils.hasNavigationBar(this)) {
            View content = findViewById(R.id.content);
            content.setPadding(0, 0, 0, content.getPaddingBottom() + DisplayUtils.getNavigationBarHeight(this));
        }

        AppearanceActivity$MainFragment mainFragment = new AppearanceActivity$MainFragment();
        // Puts the fragment into R.id.content, tagged with its simple class name.
        getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, mainFragment, mainFragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets only the target class, so extras the caller already added, such as advanced_item, reach
     * the started activity.
     */
    final void launchActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

}
