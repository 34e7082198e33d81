/*
 * A LinearLayout that finds a child ImageView by the id in its styled attribute and, on every
 * draw, passes that view to a HoloEffect. It also copies its own drawable state into the image
 * when the image is a StateListDrawable, so the icon follows the layout's state.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ioslauncher.prime.R;

/**
 * A LinearLayout that applies a holographic effect to one of its image views.
 */

public class HolographicLinearLayout extends LinearLayout {
	private final HoloEffect holoEffect;
	private ImageView iconView;
	private int iconViewId;

	public HolographicLinearLayout(Context context) {
		this(context, null);
	}

	public HolographicLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HolographicLinearLayout, defStyle, 0);
		// Reads index 0 of the styleable. The value is -1 when the attribute is not set.
		iconViewId = a.getResourceId(0, -1);
		a.recycle();

		// A LinearLayout with no background skips onDraw. Clearing this flag makes onDraw run so
		// that the effect is applied.
		setWillNotDraw(false);
		holoEffect = new HoloEffect(context);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (iconView != null) {
			Drawable d = iconView.getDrawable();
			if (d instanceof StateListDrawable) {
				StateListDrawable sld = (StateListDrawable) d;
				sld.setState(getDrawableState());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The lookup waits for the first draw because the children do not exist yet in the
		// constructor. If nothing matches the id, iconView stays null and the lookup repeats on
		// every draw.
		if (iconView == null) {
			iconView = (ImageView) findViewById(iconViewId);
		}
		holoEffect.apply(iconView);
	}
}
