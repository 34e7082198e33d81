package com.brironia.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;

public class SettingPreference extends Preference { // CHECKSTYLE IGNORE THIS LINE

	private boolean hidden = false;
	private int iconResId = 0;

	/**
	 * No attributes are read here, so hidden stays false and no icon is set.
	 */
	public SettingPreference(Context context) {
		super(context);
	} // CHECKSTYLE IGNORE THIS LINE

	public SettingPreference(Context context, AttributeSet attrs) {
		// The platform style gives the row the layout and type of the rows around it.
		this(context, attrs, android.R.attr.preferenceStyle);
	} // CHECKSTYLE IGNORE THIS LINE

	public SettingPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SettingPreference, defStyle, 0);

		// Index 0 is the hidden flag and index 1 the icon, the same icon index
		// CustomCheckPreference reads.
		hidden = a.getBoolean(0, false);
		iconResId = a.getResourceId(1, 0);
		a.recycle();
	} // CHECKSTYLE IGNORE THIS LINE

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ImageView iconView = null;
		View icon = view.findViewById(android.R.id.icon);
		if (icon != null) {
			iconView = (ImageView) icon;
		}
		if (iconView != null && iconResId > 0) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(iconResId);
		}

		// Visibility is set in both cases, so the frame never keeps a state from an earlier bind
		// of the same view.
		View iconSpace = view.findViewById(R.id.image_frame);
		if (iconSpace != null) {
			iconSpace.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Makes the list rebind this row, which runs onBindView again with the current fields.
	 */
	public final void refreshSummary() {
		notifyChanged();
	}
} // CHECKSTYLE IGNORE THIS LINE
