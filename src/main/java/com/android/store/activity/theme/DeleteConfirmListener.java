/*
 * Handles the answer to the delete-theme dialog for one grid position: confirming removes the
 * theme from the shared list, deletes its files and broadcasts its download key, while cancelling
 * does nothing.
 */
package com.android.store.activity.theme;

import android.content.Intent;

import com.android.store.cache2.StorageUtils;
import com.android.store.model.ThemeInfo;
import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.dialog.DialogButtonListener;

final class DeleteConfirmListener implements DialogButtonListener {
	
	final int position;
	final ThemeLocalActivity activity;
	
	DeleteConfirmListener(final ThemeLocalActivity activity, final int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onNegativeButtonClick() {
	}

	@Override
	public final void onPositiveButtonClick() {
		// Positions are grid positions, one above list indexes because cell 0 is the default
		// theme; a position past the end of the list only refreshes the grid.
		if (this.position > activity.themes.size()) {
			activity.adapter.notifyDataSetChanged();
		} else {
			ThemeInfo theme = activity.themes.get(this.position - 1);
			activity.themes.remove(theme);
			activity.adapter.notifyDataSetChanged();
			StorageUtils.deleteThemeFiles(activity.getApplicationContext(), theme);
			Intent notifyIntent = new Intent("com.brironia.theme.delete");
			notifyIntent.putExtra("key", FileNameUtils.toKey(theme.url));
			activity.sendBroadcast(notifyIntent);
		}
	}

}
