/*
 * Layout that hosts the all-apps list. After inflation it takes the AppDataModel from the running
 * Launcher, reads the saved list type, builds a plain list adapter and a category adapter over
 * that model, and picks one as currentAdapter. New app lists go to both adapters, while search
 * text and refreshes act only on the current one. Taps on an app arrive from the list view, are
 * recorded with AppLaunchTracker and are launched through the Launcher.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.AppDataModel;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.stats.AppLaunchTracker;

import java.util.ArrayList;

public class AppListLayout extends RelativeLayout implements TextWatcher,
		AppClickListener {

	private AppDataModel appDataModel;
	AllAppListView listView;
	private IndexScrollBar indexBar;
	private TextView indexLabel;
	private ListViewAdapter listViewAdapter;
	private CategoryAdapter categoryAdapter;
	BaseAppAdapter currentAdapter;
	private View indexBarView;
	public View emptyView;

	public AppListLayout(Context context) {
		super(context);
	}

	public AppListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private final int TYPE_LIST = 1;
	private final int TYPE_CATEGORY = 2;

	private int listType = TYPE_LIST;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves every touch to the children, such as the list and the index bar.
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	int animState = 2;// 已经展示了

	public final void animateHide(boolean isAnim) {
		// Acts only in state 2; in any other state the call is ignored.
		if (animState != 2) {
			return;
		}
		clearAnimation();
		if (isAnim) {
			Animation animIn = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_top_out);
			// 消失动画
			animIn.setAnimationListener(new AnimationEndListener(this));
			startAnimation(animIn);
		}
		else{
			// Without animation the end listener runs at once, so hiding takes the same
			// end-of-animation path as the animated case.
			Animation animOut = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_top_out);
			new AnimationEndListener(this).onAnimationEnd(animOut);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Launcher launcher = Launcher.getInstance();
		if (launcher != null) {
			appDataModel = launcher.getAppDataModel();
		}

		// The saved type decides which adapter is shown; with no saved value it falls back to
		// TYPE_LIST.
		SharedPreferences prefs = getContext().getSharedPreferences(
				"listTypeConfig", Context.MODE_PRIVATE);

		listType = prefs.getInt("key", TYPE_LIST);

		indexBar = (IndexScrollBar) findViewById(R.id.listview_letters);
		indexLabel = (TextView) this.findViewById(R.id.listview_index_label);

		listView = (AllAppListView) this.findViewById(2131492989);

		indexBarView = findViewById(R.id.listview_letters);
		emptyView = findViewById(R.id.empty_view);

		// The index bar writes the selected letter into this label while a finger is on it.
		indexBar.setPopupText(indexLabel);

		listViewAdapter = new ListViewAdapter(getContext(), appDataModel);
		categoryAdapter = new CategoryAdapter(getContext(), appDataModel);
		// Defaults to the list adapter before the saved type is applied.
		currentAdapter = listViewAdapter;
		// Types 1 and 2 choose currentAdapter; other types keep the list adapter. Types 3 and 4
		// also hide the index bar and the empty view.
		switch (listType) {
		case TYPE_LIST:
			currentAdapter = listViewAdapter;
			break;
		case TYPE_CATEGORY:
			currentAdapter = categoryAdapter;
			break;
		case 3:
			indexBarView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			break;
		case 4:
			indexBarView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		indexBar.letterListener = new IndexLetterListener(this);

		listView.setClickListener(this);
	}

	public final void updateAllApps(ArrayList<AppInfo> apps) {
		listViewAdapter.setAllApps(apps);
		categoryAdapter.setAllApps(apps);
		// Both adapters get the new list, but only the current one is refiltered with an empty
		// query and notified.
		currentAdapter.filter("");
		currentAdapter.notifyDataSetChanged();
	}

	public final void updateSortedApps(ArrayList<AppInfo> apps) {
		listViewAdapter.setSortedApps(apps);
		categoryAdapter.setSortedApps(apps);
		currentAdapter.filter("");
		currentAdapter.notifyDataSetChanged();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is reported as handled, so none passes on from this layout.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void beforeTextChanged(final CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Each text change refilters only the current adapter, using the full new text.
		currentAdapter.filter(s.toString());
	}

	@Override
	public final void onAppClick(View view, AppInfo appInfo) {
		view.setPressed(true);
		// getContext() is cast to Launcher, so this layout must be created inside a Launcher
		// activity.
		Launcher context = (Launcher) getContext();
			if (context != null && appInfo != null) {
				String packageName = appInfo.getPackageName();
				// The launch component of the tapped package is recorded here.
				Intent launchIntent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				// A package with no launch intent is tracked with a null component but is still
				// launched.
				AppLaunchTracker.track(launchIntent != null ? launchIntent.getComponent() : null);
				context.launchPackage(appInfo.getPackageName(), -1, true);
			}
	}
}
