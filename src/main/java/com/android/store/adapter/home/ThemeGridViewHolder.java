/*
 * Keeps one theme grid row's views: the row layout and, for each of its three cells, the
 * container, image, title and click area, so recycled rows skip lookups.
 */
package com.android.store.adapter.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;

final class ThemeGridViewHolder {

	LinearLayout row;

	View col1Container;

	RecyclingImageView col1Image;

	TextView col1Title;

	View col1Click;

	View col2Container;

	RecyclingImageView col2Image;

	TextView col2Title;

	View col2Click;

	View col3Container;

	RecyclingImageView col3Image;

	TextView col3Title;

	View col3Click;

	final ThemeGridAdapter adapter;

	ThemeGridViewHolder(ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}
}
