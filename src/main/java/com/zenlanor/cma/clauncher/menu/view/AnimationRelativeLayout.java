/*
 * A RelativeLayout with the same hook as the image view: a per-instance DrawableStateHelper is fed
 * this layout on every drawable-state change, letting pressed or focused states drive the helper.
 */
package com.zenlanor.cma.clauncher.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.menu.DrawableStateHelper;

public class AnimationRelativeLayout extends RelativeLayout {
	private DrawableStateHelper stateHelper;
	public AnimationRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHelper();
	}

	public AnimationRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public AnimationRelativeLayout(Context context) {
		super(context);
		initHelper();
	}
	
	/**
	 * All three constructors call this, so stateHelper is set before any state change can reach
	 * drawableStateChanged.
	 */
	private void initHelper(){
		stateHelper=new DrawableStateHelper(this);
	}

	@Override
	protected void drawableStateChanged() {
		// The helper runs first, then super propagates the state to this layout's drawables.
		stateHelper.update(this);
		super.drawableStateChanged();
	}
}
