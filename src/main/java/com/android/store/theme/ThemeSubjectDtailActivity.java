/*
 * Opens on the detail screen of its parent, with a title-bar icon that leads to the subject list.
 * That icon is the only click this class adds; every other click goes to the parent.
 */
package com.android.store.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.store.DrawableRes;
import com.android.store.StringIds;
import com.android.store.ViewIds;

public class ThemeSubjectDtailActivity extends ThemeDetailsActivity {
	
	@Override
	public final void initViews() {
		super.initViews();
		ImageView backView = (ImageView) findViewById(ViewIds.title_action_icon);
		backView.setImageResource(DrawableRes.subject_list_icon);
		backView.setOnClickListener(this);
		backView.setVisibility(View.VISIBLE);
	}
	
	public final void openSubjectList(){
		Intent intent = new Intent(this, ThemeDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The fragment type 48 and the title are read by ThemeDetailsActivity to choose what it
		// shows.
		bundle.putInt("frgment_type", 48);
		bundle.putString("title", getString(StringIds.subject_list_title));
		intent.putExtras(bundle);
		// CLEAR_TOP reuses an existing ThemeDetailsActivity in the task and drops the activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 291);
		finish();
	}

	@Override
	public void onClick(View v) {
		// The parent handles the click first, so its own title-bar actions still work.
		super.onClick(v);
		if(v.getId() == ViewIds.title_action_icon){
			openSubjectList();
		}
	}
}
