/*
 * Shows the themes stored on the device in a grid and lets the user open one, delete one or return
 * to the default theme. ThemeLocalLoadThread is started at creation and again whenever the
 * observed content URI changes, and the grid gets its adapter only when ThemeHandler receives
 * message 0. A long press enters select mode, and a tap on a cell or the background, or back,
 * leaves it. Result 801 for request 291 is passed up so each screen in the chain closes.
 */
package com.android.store.activity.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.Ids;
import com.android.store.Layouts;
import com.android.store.Strings;
import com.android.store.activity.ObserverActivity;
import com.android.store.cache.CacheManager;
import com.android.store.cache2.ActivityTracker;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.cache2.ThemePreferences;
import com.android.store.model.ThemeInfo;
import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.u2c6.util.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeLocalActivity extends ObserverActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@Override
	public final Uri getObservedUri() {
		// Watches the same content URI as ThemeMainActivity, so both screens react when it
		// changes.
		return ResourceCacheManager.getInstance().getContentUri(this, false, 1);
	}

	@Override
	public final void onObservedChange() {
		loadThemes();
	}

	GridView gridView;
	/**
	 * Shared with the adapter and listeners; list index i is grid position i + 1.
	 */
	List<ThemeInfo> themes;
	ThemeHandler handler;
	public ThemeGridAdapter adapter;
	boolean selectMode;
	/**
	 * Starts true; while true, tapping cell 0 only shows a toast and that cell shows the default
	 * icon.
	 */
	boolean useStoreTheme;
	ConfirmDialog dialog;

	public ThemeLocalActivity() {
		this.themes = new ArrayList<ThemeInfo>();
		selectMode = false;
		useStoreTheme = true;
	}

	/** A theme of the store is in use, so the default theme cell is not the chosen one. */
	static void refreshSelection(ThemeLocalActivity activity) {
		activity.useStoreTheme = false;
	}

	/** A tap on the delete badge of a theme asks whether to delete it. */
	static void selectTheme(ThemeLocalActivity activity, int position) {
		activity.showDeleteDialog(position);
	}

	// asks before deleting the theme shown at the given grid position
	void showDeleteDialog(int position) {
		// The dialog is built once and reused, and only its listener is replaced, so each
		// confirmation acts on the position asked last.
		if (dialog == null) {
			dialog = new ConfirmDialog(this);
			dialog.setTitle(Strings.delete_theme_title);
			dialog.setMessage(Strings.delete_theme_message);
		}
		dialog.setButtonListener(new DeleteConfirmListener(this, position));
		dialog.show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Loading starts before the layout exists; the grid is filled only when the handler later
		// receives message 0.
		this.loadThemes();
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_theme_local);

		// If message 0 arrives before the adapter is created below, the handler finds it null and
		// skips it.
		handler = new ThemeHandler(this);
		ResourceCacheManager.getInstance().getImageLoader(this);

		// title bar
		final TextView textView = (TextView) this
				.findViewById(Ids.title);
		textView.setText(Strings.local_themes);
		this.findViewById(Ids.back).setOnClickListener(this);

		// status bar
		final LinearLayout titlebar = (LinearLayout) this
				.findViewById(Ids.title_bar);
		int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) this);
		if (statusBarHeight > 0) {
			titlebar.setPadding(titlebar.getPaddingLeft(), statusBarHeight,
					titlebar.getPaddingRight(), titlebar.getPaddingBottom());
		}

		// select mode
		findViewById(Ids.root).setOnClickListener(
				new SelectModeToggleListener(this));

		// gridview
		this.gridView = (GridView) this.findViewById(Ids.grid);
		this.adapter = new ThemeGridAdapter(this);
		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnItemLongClickListener(this);
	}
	
	private void loadThemes() {
		ThemeLocalLoadThread thread = new ThemeLocalLoadThread(this);
		thread.start();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Ids.back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 291 is the detail screen from onItemClick; result 801 is passed on so
		// ThemeMainActivity, which checks the same pair, closes as well.
		if (requestCode == 291
				&& resultCode == 801) {
			setResult(resultCode);
			finish();
		}
	}

	final Bitmap getPreviewBitmap(ThemeInfo info) {
		// Looks first under the app base dir, then under external storage, for the preview .jpg
		// named after the thumbnail.
		String path = StorageUtils.getBaseDir(this) + File.separator
				+ "XLaunchers" + File.separator + "elegant"
				+ File.separator + ".ThemeResources" + File.separator
				+ info.databaseId + File.separator
				+ FileNameUtils.getNameWithoutExtension(info.thumbnail) + ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "XLaunchers" + File.separator
					+ "elegant" + File.separator + ".ThemeResources"
					+ File.separator + info.databaseId + File.separator
					+ FileNameUtils.getNameWithoutExtension(info.thumbnail) + ".jpg";
			file = new File(path);
		}
		if (file.exists()){
			try{
				// A failed decode returning null or an OutOfMemoryError falls through to the
				// download below.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) return bitmap;
			}catch(OutOfMemoryError error){
			}
		}
		File out = new File(StorageUtils.getResourceDir(this,
				".ThemeResources")
				+ File.separator
				+ info.databaseId
				+ File.separator
				+ FileNameUtils.getNameWithoutExtension(info.thumbnail) + ".jpg");
		// Fetches the thumbnail in the background and returns null now; the file lands where
		// getView's thumbnail fallback looks.
		ThemeDownloadThread downloader = new ThemeDownloadThread(this, info, out);
		downloader.start();
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages and clearing the weak reference stops a late message from
		// reaching this destroyed screen.
		if (handler != null) {
			handler.removeMessages(0);
			if (handler.activityRef != null) {
				handler.activityRef.clear();
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// While select mode is on and themes exist, the first back press only leaves select mode.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectMode && this.themes.size() != 0) {
			selectMode = false;
			this.adapter.notifyDataSetChanged();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In select mode a tap on any cell only leaves select mode.
		if (selectMode) {
			selectMode = false;
			adapter.notifyDataSetChanged();
			return;
		}
		if (position == 0) {
			if (useStoreTheme) {
				ResourceCacheManager.getInstance().showToast(this,
						Strings.default_theme_in_use);
			}else{
				// A failed start is only printed and the rest still runs: the in-use wallpaper and
				// theme marks are cleared, 801 is returned and tracked activities are closed after
				// a delay.
				Intent intent = StorageUtils.getThemeIntent(this);
				intent.putExtra(
						"action",
						"com.brironia.theme.defaulttheme");
				try{
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				ThemePreferences.clearInUseWallpaper(getApplicationContext());
				CacheManager.markThemeStatus(getApplicationContext(), null);
				setResult(801);
				finish();
				ActivityTracker.finishAllDelayed();
			}
			return;
		}
		Bundle param = new Bundle();
		param.putParcelable("theme_info",
				this.themes.get(position - 1));
		Intent intent = new Intent(this.getApplicationContext(),
				ThemeDetailActivity.class);
		intent.putExtras(param);
		startActivityForResult(intent, 291);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!selectMode) {
			selectMode = true;
			adapter.notifyDataSetChanged();
		}
		// Always returns true, so the long press is not also handled as a click.
		return true;
	}
}
