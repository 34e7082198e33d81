/*
 * Builds the shared screen frame. When the activity is not being recreated, onCreate sets the base
 * layout and then calls initViews, initContainer and initData in that order, so each subclass hook
 * can rely on views found by the earlier ones.
 */
package com.android.store.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.LayoutIds;
import com.android.store.ViewIds;
import com.android.store.url.ActivityTracker;

public class BaseActivity extends StateActivity implements View.OnClickListener{

	public ImageView backButton;

	public RelativeLayout fragmentContainer;

	public TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		if (!restarted) {
		    setContentView(LayoutIds.BASE);
			initViews();
			initContainer();
			initData();
		}
	}

	public void initViews(){
		backButton = (ImageView)findViewById(ViewIds.BACK_BUTTON);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(ViewIds.TITLE);
		RelativeLayout topBar = (RelativeLayout)findViewById(ViewIds.TOP_BAR);
		// A positive status bar height becomes the top bar's top padding, which pushes its content
		// below the status bar; zero or less leaves the padding as laid out.
		int statusBarHeight = ActivityTracker.getStatusBarHeight(this);
		if(statusBarHeight>0){
  			 topBar.setPadding(topBar.getPaddingLeft(), statusBarHeight, topBar.getPaddingRight(), topBar.getPaddingBottom()); 
		}
	}

	public void initContainer(){
		fragmentContainer = (RelativeLayout) findViewById( ViewIds.FRAGMENT_CONTAINER );
	}

	public void initData(){

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==ViewIds.BACK_BUTTON){
			finish();
		}
	}
}
