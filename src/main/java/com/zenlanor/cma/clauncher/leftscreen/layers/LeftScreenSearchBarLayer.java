/*
 * A search bar that, once inflated from XML, looks up its two icons and hint text by id and makes
 * the whole bar clickable through a SearchBarClickListener given this view. applyTheme then
 * recolors the text, tints the icons and swaps in a color-multiplied background. applyTheme needs
 * onFinishInflate to have run first, because hintText is used without a null check.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public class LeftScreenSearchBarLayer extends RelativeLayout {

	private ImageView iconLeft;
	private ImageView iconRight;
	private TextView hintText;

	public LeftScreenSearchBarLayer(Context context) {
		super(context);
	}

	public LeftScreenSearchBarLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeftScreenSearchBarLayer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		iconLeft = (ImageView) findViewById(R.id.search_bar_layer_icon_left);

		iconRight = (ImageView) findViewById(R.id.search_bar_layer_icon_right);

		hintText = (TextView) findViewById(R.id.search_bar_layer_text);

		setOnClickListener(new SearchBarClickListener(this));
	}
	
	public final void applyTheme(int color) {
		hintText.setTextColor(color);
		tintIcon(iconLeft, color);
		tintIcon(iconRight, color);
		
        Drawable d = getResources().getDrawable(R.drawable.bottom_switchdesktop_background);
        d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        setBackgroundDrawable(d);
	}
	
	private static void tintIcon(ImageView imageView, int color) {
		// A missing icon is skipped, so a layout without one can still be themed.
		if (imageView == null) {
			return;
		}
		
		// 0 and opaque white both mean "no tint"
		boolean hasColor = color != 0 && color != 0xffffffff;
		
		if (hasColor) {
			// MULTIPLY scales each channel, so white icon pixels take on the color exactly and
			// dark pixels stay dark.
			imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		} else {
			imageView.clearColorFilter();
		}
	}
}
