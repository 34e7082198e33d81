/*
 * "About" screen. It loads the default background, shows a fixed title, appends the installed
 * version name to the layout's version text, and renders the privacy string as HTML. Tapping the
 * privacy text opens LauncherPrivacy and tapping the back button finishes the activity. When a
 * navigation bar is present, the content area gets extra bottom padding so it is not covered.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.util.DisplayUtils;

public class AboutDesktop extends BaseActivity implements View.OnClickListener {

    private TextView versionText, privacyText;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setupStatusBar(this);
        setContentView(R.layout.about_desktop);
        getIntent();
        // This must run after setContentView, because applyBackground looks up root_layout in the
        // inflated layout.
        applyBackground();

        closeButton = (ImageView) findViewById(R.id.btn_back);
        versionText = (TextView) findViewById(R.id.app_version);
        privacyText = (TextView) findViewById(R.id.privacy_text);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.about_desktop_title);
        closeButton.setOnClickListener(this);

        privacyText.setText(Html.fromHtml(getResources().getString(R.string.about_desktop_privacy)));
        privacyText.setOnClickListener(this);
        // The version name is appended after a space to whatever text the layout already gives
        // app_version, rather than replacing it.
        String version = versionText.getText().toString() + " " + getVersionName();
        versionText.setText(version);
        // The extra bottom padding is the current bottom padding plus the navigation bar height,
        // and left, top and right padding are set to 0. Example: 16 px plus a 48 px bar gives 64
        // px.
        if (DisplayUtils.hasNavigationBar(this)) {
            View view = findViewById(R.id.about_desktop);
            view.setPadding(0, 0, 0, view.getPaddingBottom() + DisplayUtils.getNavigationBarHeight(this));
        }
    }

    private void applyBackground() {
        findViewById(R.id.root_layout).setBackgroundDrawable(DefaultBackgroundLoader.getDefaultBackground(this));
    }

    /**
     * The background is reapplied when an existing instance receives a new intent, so it reflects
     * the current default background.
     */
    @Override protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        applyBackground();
    }

    /**
     * Reads versionName from this package's PackageInfo. Any exception is printed and the method
     * returns null.
     */
    private String getVersionName() {
        String versionName;
        try {
            String packname = getPackageName();
            PackageInfo pInfo = getPackageManager().getPackageInfo(packname, 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    /**
     * Dispatches on the clicked view's id. Only the privacy text and the back button have this
     * listener.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.privacy_text) {
            Intent intent = new Intent();
            intent.setClass(this, LauncherPrivacy.class);
            startActivity(intent);

        } else if (i == R.id.btn_back) {
            finish();
        }
    }
}
