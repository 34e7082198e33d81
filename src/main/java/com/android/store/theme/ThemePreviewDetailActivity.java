/*
 * Shows one theme's details: a preview gallery, a full-screen detail gallery, a pager of
 * recommended themes, and actions to apply or delete the theme. If themeInfo is still null after
 * the base class's onCreate, the activity finishes before registering anything. Otherwise it
 * registers a package-removal receiver, which onDestroy unregisters. A tap on the already-selected
 * preview image enters detail mode, and a tap on the selected detail image or Back leaves it. The
 * theme request built in initViews is released in onDestroy.
 */
package com.android.store.theme;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.model.CountryModel;
import com.android.store.model.ThemeInfoModel;
import com.android.store.theme.adapter.ThemeGalleryAdapter;
import com.android.store.theme.adapter.ThemePreviewRecommendAdapter;
import com.android.store.util.ActivityTracker;
import com.android.store.util.EventTracker;
import com.android.store.util.ThemeUrlBuilder;
import com.android.store.widget.ActionListener;
import com.android.store.widget.BaseDetailsActivity;
import com.android.store.widget.LoadingDialog2;
import com.android.store.widget.ThemeGallery;
import com.android.volley.u2bb.u2071;
import com.common.util.key.KeyUtils;

import java.io.File;

public class ThemePreviewDetailActivity extends BaseDetailsActivity implements AdapterView.OnItemClickListener, ActionListener{
	private ThemeGallery previewGallery;
	ThemeGallery detailGallery;
	private ThemeGalleryAdapter detailAdapter;
	private ThemeGalleryAdapter previewAdapter;
	ThemePreviewRecommendAdapter recommendAdapter;
	RelativeLayout recommendLayout;
	ScrollView scrollView;
	/**
	 * Created and queued in initViews with its own response listener; onDestroy calls its method
	 * and drops the reference.
	 */
	private u2071 themeRequest;
	LoadingDialog2 loadingDialog;

	private PackageRemovedReceiver packageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// themeInfo comes from the "theme_info" intent extra in initData, so a launch without that
		// extra ends here.
		if(themeInfo == null){
			finish();
			return;
		}
		ActivityTracker.addActivity(this);
		// Derived from the download URL the same way as the "key" extra that deleteTheme
		// broadcasts, so both refer to the same theme.
		resourcePath = KeyUtils.generateKey(themeInfo.downloadUrl);
		// Stays null when onCreate returns early, which is why onDestroy checks it before
		// unregistering.
		packageReceiver = new PackageRemovedReceiver(this);
		IntentFilter appStatusFilter = new IntentFilter();
		appStatusFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		appStatusFilter.addDataScheme("package");
		registerReceiver(packageReceiver, appStatusFilter);
	}

	@Override
	public final Uri getNotifyUri() {
		return ThemeManager.getInstance().getUri(this, false, 291);
	}

	@Override
	public final void refreshData() {
		// The resource directory is prepared for every status except 2 and 5.
		if(themeInfo.status == 2 || themeInfo.status == 5){
			return;
		}
		prepareResourceDir();
	}

	@Override
	protected final void initViews() {
		previewGallery = (ThemeGallery) findViewById(ViewIds.preview_gallery);
		previewAdapter = new ThemeGalleryAdapter(this, themeInfo, false);
		previewGallery.setAdapter(previewAdapter);
		previewGallery.setSpacing(64);
		previewGallery.disableTransform();
		previewGallery.setOnItemClickListener(this);
		// The detail gallery gets no adapter here; onItemClick creates it the first time detail
		// mode is opened.
		previewGallery.setSelection(0);

		detailGallery = (ThemeGallery) findViewById(ViewIds.detail_gallery);
		detailGallery.disableTransform();
		detailGallery.setOnItemClickListener(this);

		titleView.setText(themeInfo.title);

		recommendLayout = (RelativeLayout) findViewById(ViewIds.recommend_layout);
		ViewPager recommendPager = (ViewPager)findViewById(ViewIds.recommend_pager);
		recommendAdapter = new ThemePreviewRecommendAdapter(this);
		recommendPager.setAdapter(recommendAdapter);
		
		ThemeManager.getInstance();
		CountryModel cm = ThemeManager.getCountry(this.getApplicationContext());
		String url = ThemeUrlBuilder.buildUrl(this, themeInfo.themeId, cm.countryCode,cm.languageCode);
		themeRequest = new u2071(url, new ThemeResponseListener(this, url), null);
		// With no network connection the request is flagged to use cached data instead.
		boolean isCache = !NetworkUtil.isNetworkConnected(this);
		ThemeManager.getInstance().addRequest(this, themeRequest, -1,isCache);

		scrollView = (ScrollView)findViewById(ViewIds.scroll_view);
	}

	@Override
	protected final void initData() {
		themeInfo = getIntent().getParcelableExtra("theme_info");
	}

	/**
	 * Despite its name, this applies the theme and closes the screen right away rather than
	 * registering listeners.
	 */
	@Override
	protected final void initListeners() {
		// Apply
		ThemeInfoModel themeInfo = this.themeInfo;
		File file = null;
		// For DIY or OLD themes a non-empty localPath is used as is; every other case asks
		// NetworkUtil for the downloaded file.
		boolean isDiy = TextUtils.equals(themeInfo.type, "DIY") || TextUtils.equals(themeInfo.type, "OLD");
		if (isDiy && !TextUtils.isEmpty(themeInfo.localPath)) {
			file = new File(themeInfo.localPath);
		} else {
			file = NetworkUtil.getThemeFile(this, themeInfo.packageName,themeInfo.downloadUrl);
		}
		// The launcher is asked to apply the theme only when that file exists on disk.
		if(file!=null && file.exists()){

			Intent intent = NetworkUtil.getLauncherIntent(this);
			intent.putExtra("action", "com.zenlanor.clauncher.theme.applytheme");
			intent.putExtra("ThemePackage", file.getAbsolutePath());
			intent.putExtra("only_id",themeInfo.packageName);
			intent.putExtra("theme_id", themeInfo.themeId);
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
			EventTracker.onThemeApplied(this);
		}
		// The result code, finish and helper call run whether or not the file was found.
		setResult(801);
		finish();
		ThemeApplyHelper.onThemeApplied();
	}
	@Override
	public final void setupExtraViews() {
		
	}
	@Override
	protected final void refreshState() {
		// Created once and reused; each call re-applies the listener and texts before showing it.
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog2(this);
		}
		loadingDialog.setActionListener(this);
		loadingDialog.setTitle(StringIds.dialog_title);
		loadingDialog.setContentText(StringIds.dialog_message);
		loadingDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed so the dialog does not outlive the visible activity.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	public final void deleteTheme(){
		NetworkUtil.deleteThemeFiles(getApplicationContext(), themeInfo);
		EventTracker.onThemeDeleted(getApplicationContext(), themeInfo.packageName);

		sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
		Intent intent = new Intent("com.zenlanor.elegant.delete");
		// The key is built from downloadUrl in the same way as resourcePath in onCreate.
		intent.putExtra("key", KeyUtils.generateKey(themeInfo.downloadUrl));
		sendBroadcast(intent);
		finish();
	}
	@Override
	public final void onOperationClick() {
		String packageName = themeInfo.packageName;

		// Package names without this prefix get a fixed prefix prepended, so "abc" becomes that
		// prefix followed by "abc".
		if (!(themeInfo.packageName.startsWith("com.theme.launcher.android."))) {
			packageName = "com.zenlanor.cma.clauncher.theme.v" + themeInfo.packageName;
		}

		// Only a DIY theme whose package is installed is uninstalled; OLD and other types, or a
		// missing package, go through deleteTheme.
		if (NetworkUtil.isPackageInstalled(this, packageName)
				&& TextUtils.equals(themeInfo.type, "DIY")) {
			 NetworkUtil.uninstallPackage(this, packageName);
		} else {
			deleteTheme();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int selection =  parent.getSelectedItemPosition();
		// The first tap on an item only selects it; a tap on the already-selected item switches
		// between preview and detail mode.
		if (selection != position) {
			parent.setSelection(position);
		} else {

			if (parent.getId() == ViewIds.detail_gallery) {
				hideDetailView();
			} else if (parent.getId() == ViewIds.preview_gallery) {
				previewGallery.setEnabled(false);
				detailGallery.setEnabled(true);

				contentView.setVisibility(View.INVISIBLE);
				scrollView.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
				detailGallery.setVisibility(View.VISIBLE);

				// An empty adapter is rebuilt as well as a missing one, so a later tap can fill a
				// gallery that had no images.
				if (detailAdapter == null || detailAdapter.isEmpty()) {
					detailAdapter = new ThemeGalleryAdapter(this, themeInfo, true);
					detailGallery.setAdapter(detailAdapter);
				}

				// The detail gallery opens on the same image that is selected in the preview.
				int previewPos = previewGallery.getSelectedItemPosition();
				detailGallery.setSelection(previewPos);

				// Fullscreen
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	private void hideDetailView() {
		previewGallery.setEnabled(true);
		detailGallery.setEnabled(false);

		// Cancel fullscreen
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears only the full-screen bit and keeps the other window flags.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		new Handler().postDelayed(new ClearFlagRunnable(this), 50);

		// Leaving detail mode carries the detail selection back, so scrolling in detail mode moves
		// the preview too.
		previewGallery.setSelection(detailGallery.getSelectedItemPosition());
	}


	@Override
	public void onBackPressed() {
		// Back first leaves detail mode; the activity closes only on a later press.
		if(detailGallery.getVisibility() == View.VISIBLE && detailAdapter!=null){
			hideDetailView();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both gallery adapters are recycled and nulled; the recommend adapter is only dropped.
		if(detailAdapter!=null){
			detailAdapter.recycle();
			detailAdapter = null;
		}
		if(previewAdapter!=null){
			previewAdapter.recycle();
			previewAdapter = null;
		}
		if(recommendAdapter!=null){
			recommendAdapter = null;
		}
		if(themeRequest!=null){
			themeRequest.ˆ();
			themeRequest = null;
		}
		if(packageReceiver!=null){
			unregisterReceiver(packageReceiver);
		}
	}
}
