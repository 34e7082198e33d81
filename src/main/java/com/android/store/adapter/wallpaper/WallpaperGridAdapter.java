/*
 * Shows online wallpapers in rows of three thumbnails loaded through the shared cache, and opens
 * WallpaperDetailActivity for a tapped thumbnail along with the whole list. getCount reports rows,
 * getView maps row r to items 3r to 3r+2, and loadThumbnail binds each one, tagging it with its
 * WallpaperInfo for onClick. addItems appends new wallpapers without duplicates, while updateItems
 * keeps the current list and only copies view counts from a fresh one.
 */
package com.android.store.adapter.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.store.activity.wallpaper.WallpaperDetailActivity;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupD;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.model.ImageLoadRequest;
import com.android.store.model.WallpaperInfo;
import com.android.volley.custom.RecyclingImageView;
import com.brironia.u2c6.util.ScreenUtils;

import java.io.File;
import java.util.List;

public final class WallpaperGridAdapter extends ItemListAdapter<WallpaperInfo> implements
        View.OnClickListener {
    private Activity activity;
    /**
     * Passed unchanged to the detail screen under "type".
     */
    private int type;
    private int imageHeight;
    /**
     * Stays null when no category is given, and then the detail screen gets no "categoryType"
     * extra.
     */
    private String categoryType;

    public WallpaperGridAdapter(Activity activity, int imgType, String cateType) {
        this.type = imgType;
        this.activity = activity;
        if (cateType != null) {
            categoryType = cateType;
        }
        int spaceSize = activity.getResources().getDimensionPixelSize(ResourceIdGroupC.resF06);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Three columns share the width left after three gaps: 1080 px wide with 10 px gaps gives
        // 350 px per column, and the 9:16 ratio gives 622 px of height.
        int itemWidth = (screenWidth - spaceSize * 3) / 3;
        // 9:16 portrait thumbnails
        imageHeight = (int) (itemWidth / .5625f);
    }

    // One row holds three wallpapers
    @Override
    public final int getCount() {
        int count = 0;
        if (!items.isEmpty()) {
            int size = items.size();
            if (size <= 3) {
                count = 1;
            } else {
                // 7 items give 2 full rows plus 1 for the remainder, so 3 rows; the size <= 3
                // branch matches the formula's result of 1.
                count = (size % 3 > 0 ? 1 : 0) + (size / 3);
            }
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = View.inflate(activity, ResourceIdGroupF.resB14, null);
            holder.firstImage = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA58);
            holder.secondImage = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA30);
            holder.thirdImage = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA29);
            // Only the height is fixed; the width follows the inflated row layout.
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.firstImage.getLayoutParams();
            p1.height = imageHeight;
            holder.firstImage.setLayoutParams(p1);
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.secondImage.getLayoutParams();
            p2.height = imageHeight;
            holder.secondImage.setLayoutParams(p2);
            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) holder.thirdImage.getLayoutParams();
            p3.height = imageHeight;
            holder.thirdImage.setLayoutParams(p3);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Row 2 covers items 6, 7 and 8; with 7 items the second and third thumbnails are hidden
        // with INVISIBLE, so the first keeps its column width.
        int positionA = position * 3;
        int positionB = position * 3 + 1;
        int positionC = position * 3 + 2;
        // The first slot needs no bounds check because getCount only yields rows that start inside
        // the list.
        loadThumbnail(holder.firstImage, positionA);
        if(positionB<items.size()){
            holder.secondImage.setVisibility(View.VISIBLE);
            loadThumbnail(holder.secondImage, positionB);
        } else {
            holder.secondImage.setVisibility(View.INVISIBLE);
        }
        if(positionC<items.size()){
            holder.thirdImage.setVisibility(View.VISIBLE);
            loadThumbnail(holder.thirdImage, positionC);
        } else {
            holder.thirdImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    private void loadThumbnail(RecyclingImageView thumb,int position){
        WallpaperInfo info = items.get(position);
        thumb.setTag(info);
        thumb.setOnClickListener(WallpaperGridAdapter.this);
        // The icon path is computed and stored on the WallpaperInfo before the request, and the
        // same path names the cache file under ".WallpaperResources".
        info.iconPath = StorageUtils.getIconPath(info);
        // The request size is the view's current width and height at bind time.
        ImageLoadRequest request = new ImageLoadRequest(thumb, info.iconPath, thumb.getWidth(), thumb.getHeight(), ResourceIdGroupD.resG02);
        File file = StorageUtils.getCacheFile(activity, ".WallpaperResources",info.iconPath);
        ResourceCacheManager.getInstance().loadImage(request, file, 32);
    }

    @Override
    public final void addItems(final List<WallpaperInfo> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        // An empty adapter takes the new items as they are, duplicates included; otherwise each
        // item is appended only if equals finds no match.
        if (items.isEmpty()) {
            items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            for (WallpaperInfo info : newItems) {
                if (!items.contains(info)) {
                    items.add(info);
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public final void updateItems(final List<WallpaperInfo> newItems) {
        if (newItems == null) {
            return;
        }
        if (items.isEmpty()) {
            items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            int ix;
            boolean empty = newItems.isEmpty();
            // Order and membership stay unchanged: each existing wallpaper takes the view count of
            // its equal in newItems, and any wallpaper with no match is reset to 0, which resets
            // all of them when newItems is empty.
            for (WallpaperInfo info : items) {
                ix = empty ? -1 : newItems.indexOf(info);
                if (ix != -1) {
                    info.viewCount = newItems.get(ix).viewCount;
                } else {
                    info.viewCount = 0;
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public final void onClick(View arg0) {
        // Only thumbnails bound by loadThumbnail have this listener, and each carries its
        // WallpaperInfo as its tag.
        WallpaperInfo data = (WallpaperInfo) arg0.getTag();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("single", data);
        // The detail screen receives the tapped wallpaper and the whole current list.
        bundle.putParcelableArrayList("all", items);
        bundle.putInt("type", type);
        if (categoryType != null) {
            bundle.putString("categoryType", categoryType);
        }
        intent.setClass(activity, WallpaperDetailActivity.class);
        intent.putExtras(bundle);
        try {
            // Request code 330 identifies the result in the calling activity; a failed launch is
            // printed and ignored.
            activity.startActivityForResult(intent, 330);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
