/*
 * An ImageView that builds its own DrawableStateHelper in every constructor and passes itself to
 * it on each drawable-state change, before the framework's own handling runs.
 */
package com.zenlanor.cma.clauncher.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.menu.DrawableStateHelper;

public class AnimationImageView extends ImageView {
	private DrawableStateHelper stateHelper;
	public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelper();
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public AnimationImageView(Context context) {
		super(context);
		initHelper();
	}
	
	private void initHelper(){
		stateHelper=new DrawableStateHelper(this);
	}

	@Override
	protected void drawableStateChanged() {
		// The helper is updated before super, so it sees the new state before the drawables
		// refresh.
		stateHelper.update(this);
		super.drawableStateChanged();
	}
}
