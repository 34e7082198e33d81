/*
 * Handles the clear-history confirmation: the positive button empties the history map and its
 * list, and the negative button only dismisses.
 */
package com.android.store.search;

import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;

final class ConfirmDialogListener implements DialogButtonListener {
	final ThemeSearchActivity activity;
	final ConfirmDialog dialog;

	ConfirmDialogListener(ThemeSearchActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onPositiveButtonClick() {
		// Only the in-memory map is cleared here; stored preferences are rewritten from it in the
		// activity's onPause.
		activity.searchHistory.clear();
		activity.historyList.removeAllViews();
		activity.historyList.invalidate();
		dialog.dismiss();
	}

	@Override
	public final void onNegativeButtonClick() {
		dialog.dismiss();
	}
}
