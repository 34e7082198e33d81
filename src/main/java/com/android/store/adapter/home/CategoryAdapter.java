/*
 * Shows category entries as list rows, each with a title and image, and opens a details screen
 * when a row is tapped. addItems appends only entries not already present by equals, then
 * refreshes the list. getView binds the entry at each position into a recycled or freshly inflated
 * row and tags the row's layout with it. onClick reads that tag back to build the launch extras.
 */
package com.android.store.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.ResourceIdGroupD;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.activity.DetailsActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.model.CategoryInfo;
import com.android.volley.custom.RecyclingImageView;

import java.util.List;

public final class CategoryAdapter extends ItemListAdapter<CategoryInfo> implements View.OnClickListener {

	/**
	 * @param activity
	 *            a referenced activity context
	 */
	public CategoryAdapter(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void addItems(final List<CategoryInfo> itemList) {
		// Null or empty input returns before notifyDataSetChanged, so no redraw happens.
		if (itemList == null || itemList.isEmpty()) {
			return;
		}
		for (CategoryInfo tag : itemList) {
			if (!items.contains(tag)) {
				items.add(tag);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		View itemView;
		CategoryViewHolder holder;

		// A recycled row already carries its holder as tag, so only a new row inflates the layout
		// and looks up its child views.
		if (convertView == null) {
			holder = new CategoryViewHolder(this);
			itemView = View.inflate(activity, ResourceIdGroupF.resF06, null);
			holder.layout = (RelativeLayout) itemView.findViewById(ResourceIdGroupE.resA24);
			holder.image = (RecyclingImageView) itemView.findViewById(ResourceIdGroupE.resA22);
			holder.title = (TextView) itemView.findViewById(ResourceIdGroupE.resA26);

			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (CategoryViewHolder) itemView.getTag();
		}

		RelativeLayout layout = holder.layout;
		RecyclingImageView image = holder.image;
		TextView title = holder.title;

		final CategoryInfo tag = items.get(position);

		// The tag is reassigned on every bind because recycled rows move between positions, and
		// onClick depends on it.
		layout.setOnClickListener(this);
		layout.setTag(tag);
		title.setText(tag.name);
		// Width and height are read from the view itself and are 0 until it has been laid out.
		ResourceCacheManager.getInstance().loadImage(tag, image, ResourceIdGroupD.CATEGORY_DEFAULT_ICON_RES_ID,
				image.getWidth(), image.getHeight());
		return itemView;
	}

	@Override
	public final void onClick(final View v) {
		// A view without a category tag is ignored.
		final CategoryInfo tag = (CategoryInfo) v.getTag();
		if (tag == null) {
			return;
		}
		final Bundle args = new Bundle();

		args.putString("title", tag.name);
		args.putString("id", tag.type);
		args.putInt("requestType", 4);
		args.putInt("fragment_type", 16);

		Intent intent = new Intent(activity, DetailsActivity.class);
		intent.putExtras(args);
		activity.startActivityForResult(intent, 291);
	}

	private Activity activity;
}
