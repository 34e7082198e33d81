/*
 * Displays the bundled privacy policy page from the app's assets in a WebView, under a fixed
 * English title. The close view g5 is wired to PrivacyCloseListener, which finishes this activity.
 */
package com.brironia.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;

/**
 * 隐私政策页面
 */
public class PrivacyActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.applyWindowStyle(this, true, true, true);
        setContentView(R.layout.ab);
        
        WebView webView = (WebView) findViewById(R.id.d2);
        webView.loadUrl("file:///android_asset/web/privacypolicy.htm");
        // Scrollbars are drawn over the content inside the padding rather than reserving space.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        
        TextView tvTitle = (TextView) findViewById(R.id.z);
        tvTitle.setText("Privacy Policy");
        
        findViewById(R.id.g5).setOnClickListener(new PrivacyCloseListener(this));
	}

}
