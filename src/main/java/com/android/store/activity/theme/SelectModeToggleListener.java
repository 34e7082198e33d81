/*
 * Turns select mode off when the screen's root view is clicked and redraws the grid so the cells
 * stop showing their action icons.
 */
package com.android.store.activity.theme;

import android.view.View;

final class SelectModeToggleListener implements View.OnClickListener {
	
	final ThemeLocalActivity activity;
	
	SelectModeToggleListener(final ThemeLocalActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.selectMode && activity.adapter != null) {
			activity.selectMode = false;
			activity.adapter.notifyDataSetChanged();
		}
	}
	
}
