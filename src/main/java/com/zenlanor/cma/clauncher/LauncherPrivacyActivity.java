/*
 * Shows the bundled privacy policy page full screen. It inflates a shared web view layout, loads a
 * local asset HTML file with JavaScript enabled, sets the title bar text, and gives the back
 * button a separate click listener that receives this activity.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.cma.util.SettingsUtil;

public class LauncherPrivacyActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SettingsUtil.setFullScreen(this, true, true, true);
    setContentView(R.layout.base_webview_layout);

    WebView webView = (WebView) findViewById(R.id.base_webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl("file:///android_asset/web/privacypolicy.htm");
    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

    TextView mTitle = (TextView) findViewById(R.id.titlebar_title);
    mTitle.setText("Privacy Policy");

    View back = findViewById(R.id.titlebar_back);
    back.setOnClickListener(new PrivacyBackClickListener(this));
  }

}
