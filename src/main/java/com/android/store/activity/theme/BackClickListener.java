/*
 * Routes a click on a view to the detail activity's onBackPressed, so that view acts like the
 * system back key.
 */
package com.android.store.activity.theme;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final ThemeBaseDetailActivity activity;
	
	BackClickListener(ThemeBaseDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
