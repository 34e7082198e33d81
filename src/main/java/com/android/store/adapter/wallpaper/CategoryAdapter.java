/*
 * Shows wallpaper categories as a list of rows, each with a title and an image loaded through the
 * shared resource cache, and opens a details screen for the tapped category. getView builds a row
 * or reuses one through CategoryViewHolder. It tags the row's layout with its
 * WallpaperCategoryInfo and registers the adapter itself as the click listener, so onClick reads
 * the category back from that tag. addItems appends only categories not already in the list, then
 * refreshes the view.
 */
package com.android.store.adapter.wallpaper;

import android.app.Activity;
import android.content.Intent;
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
import com.android.store.model.WallpaperCategoryInfo;
import com.android.volley.custom.RecyclingImageView;

import java.util.List;

public final class CategoryAdapter extends ItemListAdapter<WallpaperCategoryInfo> implements
        View.OnClickListener {
    /**
     * Used both to inflate rows and to start the details screen.
     */
    private Activity activity;

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows carry the
        // holder in their tag, so the lookups are skipped.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = View.inflate(activity, ResourceIdGroupF.resB02, null);
            holder.layout = (RelativeLayout) convertView.findViewById(ResourceIdGroupE.resA24);
            holder.image = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA22);
            holder.title = (TextView) convertView.findViewById(ResourceIdGroupE.resA26);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        RelativeLayout layout = holder.layout;
        RecyclingImageView image = holder.image;
        TextView title = holder.title;
        WallpaperCategoryInfo entity = items.get(position);
        title.setText(entity.name);
        // onClick later casts this tag back to a category, so it is set on every bind, including
        // recycled rows.
        layout.setTag(entity);
        layout.setOnClickListener(this);
        ResourceCacheManager cm = ResourceCacheManager.getInstance();
        cm.loadImage(entity, image, ResourceIdGroupD.resG05, image.getWidth(), image.getHeight());
        return convertView;
    }

    @Override
    public final void addItems(final List<WallpaperCategoryInfo> newItems) {
        // Null or empty input returns without a refresh.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        for (WallpaperCategoryInfo item : newItems) {
            // contains compares with equals, so a category already present is skipped and a
            // repeated page adds no duplicate rows.
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onClick(View arg0) {
        // A view without a category tag opens nothing.
        if (arg0.getTag() == null) {
            return;
        }
        WallpaperCategoryInfo info = (WallpaperCategoryInfo) arg0.getTag();
        Intent intent = new Intent();
        intent.setClass(activity, DetailsActivity.class);
        // The category's type and name go to DetailsActivity as extras, along with a fixed
        // fragment type of 32.
        intent.putExtra("CategoryChildName", info.type);
        intent.putExtra("title", info.name);
        intent.putExtra("fragment_type", 32);
        activity.startActivity(intent);
    }
}
