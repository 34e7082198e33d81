/*
 * A hotseat CellLayout that can show icons with or without labels. Each TextView that is added,
 * either directly or as a widget host's first child, has its text saved in hiddenTexts and
 * cleared; the text is put back when the view is removed. applyLabelLayout restores the saved
 * texts and sets top padding that leaves room for a label row. applyCompactLayout blanks the texts
 * and uses smaller padding. The two methods set the folder icons' hidden flag in opposite
 * directions, and refreshIfEnabled applies the label layout only when labels are turned on.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.elegant.util.DensityUtil;
import com.ioslauncher.prime.R;

import java.util.HashMap;

public class HotseatCellLayout extends CellLayout {

	public HotseatCellLayout(Context context) {
		this(context, null);
	}

	public HotseatCellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be the Launcher; any other context throws a ClassCastException here.
		launcher = (Launcher) context;
	}

	@Override
	protected final ShortcutsContainer createShortcutsContainer(Context context) {
		return new HotseatShortcutsContainer(context);
	}

	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	Launcher launcher;

	/**
	 * Holds the saved label of each text view in this layout. Entries are added on addViewToCell
	 * and removed on removeView.
	 */
	HashMap<TextView, CharSequence> hiddenTexts = new HashMap<TextView, CharSequence>();

	@Override
	public boolean addViewToCell(View child, int index, int w, LayoutParams lp, boolean insert) {
		if (child instanceof FolderIcon) {
			((FolderIcon) child).setHidden(false);
		}
		if (child instanceof TextView) {
			TextView textChild = (TextView) child;
			// Text is cleared on every add, whatever the label setting; applyLabelLayout later
			// restores it from this map.
			hiddenTexts.put(textChild, textChild.getText());
			textChild.setText(null);
		} else if (child instanceof CmaWidgetHostView) {
			CmaWidgetHostView widgetHostView = (CmaWidgetHostView) child;
			View view = widgetHostView.getChildAt(0);
			if (view instanceof TextView) {
				TextView textChild = (TextView) view;
				hiddenTexts.put(textChild, textChild.getText());
				textChild.setText(null);
			}
		}
		return super.addViewToCell(child, index, w, lp, insert);
	}

	@Override
	public void removeView(View view) {
		if (view instanceof FolderIcon) {
			((FolderIcon) view).setHidden(true);
		}
		if (view instanceof TextView) {
			TextView textChild = (TextView) view;
			// If the view was never saved, remove returns null and the view ends up with empty
			// text.
			textChild.setText(hiddenTexts.remove(textChild));
		} else if (view instanceof CmaWidgetHostView) {
			CmaWidgetHostView widgetHostView = (CmaWidgetHostView) view;
			View childView = widgetHostView.getChildAt(0);
			if (childView instanceof TextView) {
				TextView textChild = (TextView) childView;
				textChild.setText(hiddenTexts.remove(textChild));
			}
		}
		super.removeView(view);
	}

	public final void updateHiddenText(TextView textView, CharSequence text) {
		// Only views already in the map are updated, so a view outside this layout is never added
		// by this method.
		if (hiddenTexts.containsKey(textView)) {
			hiddenTexts.put(textView, text);
		}
	}

	protected final void refreshIfEnabled() {
		if (AllAppsManager.getInstance().isLabelsVisible()) {
			applyLabelLayout();
		}
	}

	public final void applyLabelLayout() {
		final Resources res = launcher.getResources();

		// Space left in the icon cell after the icon, label gap, label height and text padding.
		// Example: 20 px left and 3 dp = 6 px gives 20/2 = 10, then 10 - 6 = 4 px. With 10 px
		// left, 5 - 6 is not positive, so the padding stays 5 px. A value of zero or less falls
		// back to 5 dp.
		int topPadding = res.getDimensionPixelOffset(R.dimen.all_apps_icon) - (LauncherApplication.getIconSize() + res.getDimensionPixelOffset(R.dimen.all_apps_tab_icon_to_label_padding) + res.getDimensionPixelOffset(R.dimen.hotseat_label_height) + res.getDimensionPixelOffset(R.dimen.all_apps_edit_text_padding_bottom) + res.getDimensionPixelOffset(R.dimen.all_apps_edit_text_padding_top));
		if (topPadding > 0) {
			topPadding /= 2;
			int value = DensityUtil.dipToPx(launcher, 3f);
			if (topPadding - value > 0)
				topPadding -= value;
		} else {
			topPadding = DensityUtil.dipToPx(launcher, 5f);
		}

		setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());

		for (TextView textView : hiddenTexts.keySet()) {
			// Puts back each saved label. The map keeps its entries so that a later compact layout
			// and removeView still find them.
			textView.setText(hiddenTexts.get(textView));
		}

		if ((shortcutsContainer != null) && (shortcutsContainer.getChildCount() != 0)) {
			final int count = shortcutsContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = shortcutsContainer.getChildAt(i);
				if (child instanceof FolderIcon) {
					((FolderIcon) child).setHidden(true);
				}
			}
		}
	}

	public final void applyCompactLayout() {
		final Resources res = launcher.getResources();
		// The same calculation without the label terms. A value of zero or less falls back to the
		// compact padding dimension.
		int topPadding = res.getDimensionPixelOffset(R.dimen.all_apps_icon) - (LauncherApplication.getIconSize() + res.getDimensionPixelOffset(R.dimen.all_apps_edit_text_padding_bottom)+ res.getDimensionPixelOffset(R.dimen.all_apps_edit_text_padding_top));
		if (topPadding > 0) {
			topPadding /= 2;
			int value = DensityUtil.dipToPx(launcher, 3f);
			if (topPadding - value > 0)
				topPadding -= value;
		} else {
			topPadding = res.getDimensionPixelOffset(R.dimen.all_apps_edit_text_padding_top_compat);
		}

		setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());

		for (TextView textView : hiddenTexts.keySet()) {
			// Labels are blanked on screen, but the saved texts stay in the map for
			// applyLabelLayout to restore.
			textView.setText(null);
		}

		if ((shortcutsContainer != null) && (shortcutsContainer.getChildCount() != 0)) {
			final int count = shortcutsContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = shortcutsContainer.getChildAt(i);
				if (child instanceof FolderIcon) {
					((FolderIcon) child).setHidden(false);
				}
			}
		}
	}

}
