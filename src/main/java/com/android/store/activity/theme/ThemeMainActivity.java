/*
 * Hosts the online theme store as three swipeable tabs, with buttons to search and to open the
 * local themes screen. createFragments builds the fragments and their title ids together, and
 * initContent wires them to a ViewPager and a TabPageIndicator. When the observed content URI
 * changes, the current theme list is fetched and merged into each ThemeFragment. Screens it starts
 * use request 291, and a result of 801 closes this one too.
 */
package com.android.store.activity.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.store.Ids;
import com.android.store.Layouts;
import com.android.store.Strings;
import com.android.store.Styles;
import com.android.store.activity.ThemeActivity;
import com.android.store.cache2.RemoteConfig;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.theme.ThemeCategoryFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.model.ThemeInfo;
import com.android.store.search.ThemeSearchActivity;
import com.brironia.view.TabPageIndicator;

import java.util.ArrayList;

public class ThemeMainActivity extends ThemeActivity implements
		ViewPager.OnPageChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RemoteConfig.getInstance().refreshIfStale();
	}

	@Override
	public Uri getObservedUri() {
		return ResourceCacheManager.getInstance().getContentUri(this, false, 1);
	}

	@Override
	public void onObservedChange() {
		// fragments is null until initContent runs, so changes seen earlier are ignored.
		if (fragments != null){
			ArrayList<ThemeInfo> themes = ResourceCacheManager.getInstance().getThemes(this, true);
			for (BaseFragment fragment : fragments){
				if (fragment instanceof ThemeFragment){
					((ThemeFragment)fragment).mergeLocalInfo(themes);
				}
			}
		}
	}

	@Override
	public final void onLayoutReady() {
		if (StorageUtils.isThemeSupported()) {
			// The exact class match means subclasses skip this preload of the image loader and
			// theme list.
			if (TextUtils.equals(this.getClass().getName(), ThemeMainActivity.class.getName())){
				ResourceCacheManager.getInstance().getImageLoader(this);
				ResourceCacheManager.getInstance().getThemes(this, true);
			}
		} else {
			// Devices without theme support get a toast and the screen closes.
			ResourceCacheManager.getInstance().showToast(this,
					Strings.theme_not_supported);
			finish();
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		this.backButton.setVisibility(View.GONE);
		ImageView imageView = (ImageView) this
				.findViewById(Ids.local_button);
		imageView.setOnClickListener(this);
		imageView.setVisibility(View.VISIBLE);
		imageView = (ImageView) this.findViewById(Ids.search_button);
		imageView.setOnClickListener(this);
		imageView.setVisibility(View.VISIBLE);
	}

	public TabPageIndicator tabIndicator;
	public BaseFragment<?>[] fragments = null;
	public int titleIds[] = null;

	@Override
	public final void initContent() {
		super.initContent();
		this.createFragments();
		View.inflate(this, Layouts.activity_theme_main, this.contentLayout);
		ViewPager pager = (ViewPager) this
				.findViewById(Ids.pager);
		pager.setAdapter(new ThemeMainPagerAdapter(this,
				this.getSupportFragmentManager()));
		// A limit equal to the tab count keeps every page's fragment alive while swiping.
		pager.setOffscreenPageLimit(this.fragments.length);
		pager.setOnPageChangeListener(this);
		this.tabIndicator = (TabPageIndicator) this
				.findViewById(Ids.tab_indicator);
		this.tabIndicator.setTextColorRes(Styles.tab_indicator);
		this.tabIndicator.setIndicatorColor(this.getResources().getColor(
				android.R.color.holo_red_light));
		// titleIds is indexed by fragment position, so both arrays need the same length and order.
		for (int i = 0; i < this.fragments.length; ++i) {
			this.tabIndicator.addTitle(this.getString(titleIds[i]));
		}
		this.tabIndicator.setViewPager(pager);
		this.tabIndicator.setOnPageChangeListener(this);
	}

	/**
	 * Subclasses may override this but must fill titleIds and fragments in step, since initContent
	 * reads both right after the call.
	 */
	protected void createFragments() {
		this.titleIds = (new int[] { Strings.tab_recommended,
				Strings.tab_all, Strings.tab_category });
		this.fragments = new BaseFragment[] {
				ThemeFragment.newInstance(2, true,
						""),
				ThemeFragment.newInstance(1, false, ""),
				ThemeCategoryFragment.newInstance(), };
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		final BaseFragment<?> fragment = this.fragments[position];
		// Only a fragment already attached to the activity is asked to retry when its tab is
		// shown.
		if (fragment.isAdded()) {
			fragment.retry();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Ids.search_button) {
			this.startActivityForResult(new Intent(this,
					ThemeSearchActivity.class), 291);
			return;
		}
		if (view.getId() == Ids.local_button) {
			this.startActivityForResult(new Intent(this,
					ThemeLocalActivity.class), 291);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 801 from the search or local screen closes the store as well.
		if (requestCode == 291
				&& resultCode == 801) {
			this.finish();
		}
	}
}
