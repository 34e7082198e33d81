/*
 * Shows an about screen. It styles the window, draws the shared wallpaper-blur background, fills
 * in the version and privacy texts, and routes clicks on two views through onClick. The activity
 * registers itself with BackgroundDrawables in onCreate so that onWallpaperChanged can redraw the
 * background, and onDestroy unregisters it. onNewIntent also reloads the background, because a
 * reused instance does not run onCreate again.
 */
package com.brironia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.WallpaperListener;

public class AboutActivity extends BaseActivity implements OnClickListener, WallpaperListener {
	private TextView versionView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.applyWindowStyle(this, true, true, true);
		setContentView(R.layout.a);
		
		getIntent();
		
		loadBackground();
		// This registration is paired with removeListener in onDestroy, which runs before
		// super.onDestroy.
		BackgroundDrawables.addListener(this);
		
		// set actions for titlebar
        ((ImageView)findViewById(R.id.g5)).setOnClickListener(this);
        
        versionView = (TextView)findViewById(R.id.ae);
        TextView titlebarTitle = (TextView) findViewById(R.id.z);
        titlebarTitle.setText(R.string.cc);
        
        TextView privacyView = (TextView) findViewById(R.id.af);
        privacyView.setText(Html.fromHtml(getResources().getString(R.string.ow)));
        privacyView.setOnClickListener(this);

        
        // The layout's preset text gets a space and the package versionName appended, e.g.
        // "Version" becomes "Version 2.1". If the lookup failed, getVersionName returns null and
        // string concatenation appends the word null.
        String versionName = versionView.getText().toString() + " " + getVersionName();
        versionView.setText(versionName);
        
        if(NavigationBarUtils.hasNavigationBar(this)){
        	View layoutView = findViewById(R.id.ah);
        	int oriBottomPadding = layoutView.getPaddingBottom();
        	int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(this);
        	// Only the bottom padding grows, by the navigation bar height, e.g. 16 + 48 = 64.
        	// Left, top and right padding are set to 0.
        	layoutView.setPadding(0, 0, 0, oriBottomPadding+navigationBarHeight);
        }

	}

	private void loadBackground() {
    		View bgView = findViewById(R.id.ad);
    		Drawable bgDrawable = BackgroundDrawables.getBackground(this);
    		bgView.setBackgroundDrawable(bgDrawable);
	}
	
	/** A new blur replaces the old one, whose bitmap is recycled by then. */
	@Override
	public void onWallpaperChanged() {
		loadBackground();
	}

	@Override
	protected void onDestroy() {
		BackgroundDrawables.removeListener(this);
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		 super.onNewIntent(intent);
		 loadBackground();
	}

	/**
	 * Reads versionName from this package's PackageInfo. Any exception is printed and null is
	 * returned.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		// A click on g5 closes this screen, and a click on af opens PrivacyActivity on top of it.
		switch (v.getId()) {
		case R.id.g5:
			finish();
			break;
		case R.id.af:
			Intent intent = new Intent();
			intent.setClass(this, PrivacyActivity.class);
			startActivity(intent);
			break;
		}
	}
}
