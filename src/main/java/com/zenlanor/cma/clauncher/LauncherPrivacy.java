/*
 * Shows the privacy policy from an HTML file bundled in the app's assets inside a WebView, with a
 * back button handled by BackClickListener.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * @Description : 隐私政策
 */
public class LauncherPrivacy extends BaseActivity {

    private WebView webView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_layout);
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView) findViewById(R.id.backbutton);
        WebSettings wSet = webView.getSettings();
        // JavaScript is switched on for the bundled page before it is loaded.
        wSet.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/web/privacypolicy.htm");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        backButton.setOnClickListener(new BackClickListener(this));
    }

}
