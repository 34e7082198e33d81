/*
 * Keeps an inflated category row's layout, image and title views so recycled rows are bound
 * without repeated findViewById lookups.
 */
package com.android.store.adapter.home;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;

final class CategoryViewHolder {

	RelativeLayout layout;

	RecyclingImageView image;

	TextView title;

	final CategoryAdapter adapter;

	CategoryViewHolder(final CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
