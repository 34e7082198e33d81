/*
 * Binds the local themes grid: cell 0 is the built-in default theme and cell n shows themes.get(n
 * - 1) from the activity's shared list. Each bind loads the thumbnail, picks the cell's icon from
 * the theme status, selectMode and useStoreTheme, and looks for the theme file. When the file is
 * missing the cell is shown greyed with progress read from any partial temp file, and a download
 * is queued whose ThemeDownloadListener later updates this cell and redraws the grid.
 */
package com.android.store.activity.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.store.Drawables;
import com.android.store.Strings;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.download.DownloadManager;
import com.android.store.model.ImageLoadRequest;
import com.android.store.model.ThemeInfo;
import com.android.store.widget.ProgressThumbnailView;
import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.u2c6.util.FileStats;
import com.brironia.u2c6.util.ScreenUtils;

import java.io.File;
import java.io.IOException;

public final class ThemeGridAdapter extends BaseAdapter {
	
	final ThemeLocalActivity activity;
	/**
	 * One shared layout for every cell, so all cells get the same height.
	 */
	private AbsListView.LayoutParams layoutParams;
	
	int columnWidth = 0;
	int itemHeight = 0;

	public ThemeGridAdapter(final ThemeLocalActivity activity) {
		super();
		this.activity = activity;
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final float density = StorageUtils.getDensity(activity);
		// Three columns after 20dp of spacing: on a 1080px wide screen at density 3, (1080 - 24 -
		// 36) / 3 = 340.
		columnWidth = (int)((metrics.widthPixels - 8 * density - 12 * density) / 3);
		// Keeps the 224:384 thumbnail shape; for 340 wide, 340 * 384 / 224 is 582 after integer
		// division, plus 1 gives 583.
		itemHeight = columnWidth * 384 / 224 + 1;
		// The extra 51dp leaves room below the thumbnail.
		this.layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight + ScreenUtils.dpToPx(this.activity.getApplicationContext(), 51));
	}

	@Override
	public final int getCount() {
		// One extra cell for the default theme in front of the list.
		return this.activity.themes.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return position == 0 ? null : this.activity.themes.get(position - 1);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThemeLocalViewHolder holder = null;
		if (convertView == null) {
			holder = new ThemeLocalViewHolder(activity);
			holder.button = new ProgressThumbnailView(this.activity.getApplicationContext());
			holder.button.setLayoutParams(this.layoutParams);
			convertView = holder.button;
			convertView.setTag(holder);
		} else {
			holder = (ThemeLocalViewHolder) convertView.getTag();
		}
		// Recording the bound position lets a listener from an earlier bind tell that this
		// recycled view now shows another cell.
		holder.selectedId = position;
		if (position == 0) {
			if (this.activity.useStoreTheme){
				holder.button.showDefaultIcon();
			}else{
				holder.button.hideIcon();
			}
			ProgressThumbnailView button = holder.button;
			button.titleText.setVisibility(View.VISIBLE);
			button.titleText.setText(Strings.default_theme);
			Drawable drawable = button.getResources().getDrawable(Drawables.default_theme_preview);
			button.thumbnail.setVisibility(View.VISIBLE);
			button.thumbnail.setImageDrawable(drawable);
			holder.button.hideProgress();
			return convertView;
		}
		ThemeInfo themeInfo = this.activity.themes.get(position - 1);
		if (themeInfo.thumbnail != null) {
			File file = new File(themeInfo.thumbnail);
			// When the stored thumbnail path is gone, falls back to the .jpg under the theme's own
			// resource folder, where ThemeDownloadThread writes previews.
			if (!file.exists()) {
				file = new File(StorageUtils.getResourceDir(this.activity,
						".ThemeResources")
						+ File.separator
						+ themeInfo.databaseId
						+ File.separator
						+ FileNameUtils.getNameWithoutExtension(themeInfo.thumbnail)
						+ ".jpg");
			}
			ProgressThumbnailView button = holder.button;
			button.titleText.setVisibility(View.VISIBLE);
			button.titleText.setText(themeInfo.title);
			button.titleText.setVisibility(View.VISIBLE);
			button.thumbnail.setVisibility(View.VISIBLE);
			button.thumbnail.setTag(themeInfo.thumbnail);
			final ImageLoadRequest request = new ImageLoadRequest(button.thumbnail,
					themeInfo.thumbnail, columnWidth, itemHeight, Drawables.theme_placeholder);
			ResourceCacheManager.getInstance().loadImage(request, file, 48);
		}
		themeInfo = this.activity.themes.get(position - 1);
		// Status 5 keeps the default icon; otherwise the action icon appears only in select mode
		// and not for status 3, the status given below to themes whose file is missing.
		if (themeInfo.status == 5){
			holder.button.showDefaultIcon();
		}else if (themeInfo.status != 3 && this.activity.selectMode){
			holder.button.showAction(position, holder.clickListener);
		}else{
			holder.button.hideIcon();
		}
		themeInfo = this.activity.themes.get(position - 1);
		String file = StorageUtils.findThemeFile(activity, themeInfo.databaseId, themeInfo.url);
		// A theme whose file is on disk counts as status 2, except that status 5 is kept.
		if (file != null){
			holder.button.hideProgress();
			if (themeInfo.status != 5){
				themeInfo.status = 2;
			}
		}else{
			themeInfo.status = 3;
			Bitmap bm = this.activity.getPreviewBitmap(themeInfo);
			// A null preview means getPreviewBitmap has just started a thumbnail download, so this
			// bind draws no greyscale copy.
			if (bm != null){
				// keep a colour copy and a greyscale copy of the preview while downloading
				ProgressThumbnailView button = holder.button;
				try {
					// ARGB_4444 halves the memory of each copy compared with ARGB_8888, and an
					// OutOfMemoryError only stops the copying instead of crashing the list.
					button.baseBitmap = bm.copy(Bitmap.Config.ARGB_4444, true);
					button.progressBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_4444);
					button.canvas = new Canvas(button.progressBitmap);
					Paint paint = new Paint();
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(0.0F);
					paint.setColorFilter(new ColorMatrixColorFilter(matrix));
					button.canvas.drawBitmap(bm, 0.0F, 0.0F, paint);
				} catch (OutOfMemoryError error) {
				}
			}
			ProgressThumbnailView button = holder.button;
			button.badge.setVisibility(View.VISIBLE);
			button.percentText.setVisibility(View.VISIBLE);
			// Looks for a partial download first under external storage, then under the app's base
			// dir; if neither holds a temp file, the base dir path is the one handed to the
			// download.
			String dir = StorageUtils.getThemeDir(Environment.getExternalStorageDirectory().getAbsolutePath(),
					themeInfo.databaseId);
			File temp = new File(dir + "/temp");
			if (!temp.exists()){
				dir = StorageUtils.getThemeDir(StorageUtils.getBaseDir(activity),
						themeInfo.databaseId);
				temp = new File(dir + "/temp");
			}
			if (temp.exists()){
				try {
					// stats stays {0, 0} unless measured; index 1 is passed as loaded bytes and
					// index 0 as total, the order setProgress takes in ThemeDownloadListener.
					long[] stats = new long[2];
					if (temp.exists()){
						stats = FileStats.measure(temp);
					}
					holder.button.setProgress(stats[1], stats[0]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			this.activity.getApplicationContext();
			// Queued on each bind that finds the file missing, with a listener tied to this
			// position, holder and theme.
			DownloadManager.enqueue("theme",
					themeInfo.url,
					dir, 
					new ThemeDownloadListener(this, position, holder, themeInfo));
		}
		return convertView;
	}
}
