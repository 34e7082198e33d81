package com.brironia.settings.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ioslauncher.prime.R;

public class SettingCheckBoxPreference extends CheckBoxPreference { // CHECKSTYLE IGNORE THIS LINE

	private int iconResId = 0;

	public SettingCheckBoxPreference(Context context) {
		this(context, null);
	} // CHECKSTYLE IGNORE THIS LINE

	public SettingCheckBoxPreference(Context context, AttributeSet attrs) {
		// The platform style gives the row the layout and type of the rows around it.
		this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
	} // CHECKSTYLE IGNORE THIS LINE

	public SettingCheckBoxPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SettingPreference, defStyle, 0);

		// Index 1 of the SettingPreference styleable holds the icon. 0 means none was set, and the
		// icon view is then left as the base binding made it.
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
		// The icon view is forced visible only when an icon id was set. Without one, nothing is
		// changed.
		if (iconView != null && iconResId > 0) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(iconResId);
		}
	}
} // CHECKSTYLE IGNORE THIS LINE
