package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.ViewIds;

/**
 * Acts as a list row that the ListView can check. setChecked shows the checked state as the
 * selected state of the indicator image, and the child views are looked up once inflation
 * finishes.
 */
public class CountryListRowLayout extends RelativeLayout implements Checkable{
	private TextView nameView;
	private ImageView checkIndicator;
	private RecyclingImageView flagView;
	
	public CountryListRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so these fields are null before then, which the
		// null checks below allow for.
		checkIndicator = (ImageView)findViewById(ViewIds.checkIndicatorId);
		flagView = (RecyclingImageView)findViewById(ViewIds.flagViewId);
		nameView = (TextView)findViewById(ViewIds.nameViewId);
	}
	
	public final RecyclingImageView getFlagView(){
		return flagView;
	}
	
	public final void setCountryName(String name){
		if(nameView != null){
			nameView.setText(name);
		}
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public void setChecked(boolean checked) {
		if(checkIndicator != null){
			// The checked flag is not stored; it only drives the indicator's selected state.
			checkIndicator.setSelected(checked);
		}
	}

	@Override
	public void toggle() {
	}

}
