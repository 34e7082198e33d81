/*
 * Hosts the locker settings. It applies the theme, uses the shared settings layout with the locker
 * title and wires the home tab to a click listener. It then sets the default background on the
 * root layout and puts a new LockerActivity$MainFragment into the content container.
 */
package com.zenlanor.cma.clauncher.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.util.DisplayUtils;

public class LockerActivity extends CmaFragmentSupportActivity {

	private TextView titleView;
	private Drawable backgroundDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.applyTheme(this);
		setContentView(R.layout.settings_main);
		titleView = (TextView) findViewById(R.id.app_name);
		titleView.setText(R.string.switch_locker);
		View btn = findViewById(R.id.tab_home);
		btn.setOnClickListener(new LockerHomeClickListener(this));
		backgroundDrawable = DefaultBackgroundLoader.loadBackground(this);
		findViewById(R.id.main_layout).setBackgroundDrawable(backgroundDrawable);
		LockerActivity$MainFragment fragment = new LockerActivity$MainFragment();
		// replace, not add, keeps a single fragment in R.id.content. The fragment is tagged with
		// its class's simple name.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
