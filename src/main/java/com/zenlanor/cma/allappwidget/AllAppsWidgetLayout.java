/*
 * Home screen button that opens the all apps view and shows the current icon pack's "ic_allapps"
 * image, falling back to a built-in drawable when the pack has none. A view tag keyed by the
 * widget layout records which source the shown icon came from, and only pack icons have their
 * bitmap recycled when replaced.
 */
package com.zenlanor.cma.allappwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.AnalyticsTracker;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.CompoundIconDrawable;
import com.zenlanor.cma.clauncher.IconBinder;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.theme.DragInfo;
import com.zenlanor.cma.theme.IconCache;
import com.zenlanor.cma.theme.IconLoadCallback;
import com.zenlanor.cma.theme.IconPack;
import com.ioslauncher.prime.R;

/**
 * Home screen widget that opens the all apps view.
 */
public class AllAppsWidgetLayout extends BubbleTextView implements
		View.OnClickListener, IconBinder {

	public AllAppsWidgetLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AllAppsWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllAppsWidgetLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadIcon(null);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Launcher launcher = (Launcher) getContext();
		launcher.getAllAppsView().setVisibility(View.GONE);
		launcher.onClickAllAppsButton(v);
	}

	@Override
	public final void applyIconAsync(DragInfo dragInfo,
			IconLoadCallback callback) {
		// Reloads through the same path as at inflation, with the swap posted through dragInfo.
		loadIcon(dragInfo);
	}

	private void loadIcon(DragInfo dragInfo) {
		CompoundIconDrawable oldIcon = null;
		Object tag = getTag(R.layout.home_all_apps_widget);
		// A false tag means the current top drawable was built from an icon pack, so it is kept
		// for recycling; true or no tag leaves oldIcon null.
		if (tag != null && (tag instanceof Boolean) && !(Boolean) tag) {
			oldIcon = (CompoundIconDrawable) getCompoundDrawables()[1];
		}
		// The cache is set up before its icon pack is read.
		IconCache.init();
		Bitmap finalIcon = null;
		IconPack iconPack = IconCache.getIconPack();
		if (iconPack != null && iconPack.isAvailable()) {
			finalIcon = iconPack.loadBitmap("ic_allapps");
			if (finalIcon != null) {
				BitmapDrawable d = new BitmapDrawable(getResources(), finalIcon);
				finalIcon = AnalyticsTracker.buildIcon(d, getContext(), 0);
			}
		}
		if (finalIcon == null) {
			Drawable defaultIcon = getResources().getDrawable(
					R.drawable.all_apps_widget_big);
			finalIcon = AnalyticsTracker.buildIcon(defaultIcon, getContext(),
					2);
			setTag(R.layout.home_all_apps_widget, true);
		} else {
			setTag(R.layout.home_all_apps_widget, false);
		}
		// With dragInfo the swap is posted through it inside an IconApplier; otherwise the icon is
		// applied now on the calling thread.
		if (dragInfo != null) {
			dragInfo.post(new IconApplier(this, oldIcon, finalIcon));
		} else {
			applyIcon(oldIcon, finalIcon);
		}
	}

	private void applyIcon(CompoundIconDrawable oldIcon, Bitmap finalIcon) {
		Drawable iconDrawable = null;
		iconDrawable = new CompoundIconDrawable(finalIcon);
		// The icon goes in the top slot, index 1 of getCompoundDrawables, which loadIcon reads
		// back as the old icon.
		setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
		// The old bitmap is recycled only after the new drawable is set, so the view does not draw
		// a recycled bitmap.
		if (oldIcon != null) {
			Bitmap oldbitmap = oldIcon.getBitmap();
			if (oldbitmap != null && !oldbitmap.isRecycled()) {
				oldbitmap.recycle();
			}
		}
	}
}
