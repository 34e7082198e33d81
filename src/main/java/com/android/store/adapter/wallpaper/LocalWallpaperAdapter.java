/*
 * Lists locally stored wallpapers in rows of three thumbnails, marks the wallpaper in use with a
 * badge and, in edit mode, shows a delete badge on the others. The owning WallpaperLocalActivity
 * receives clicks and long clicks on thumbnails and clicks on delete badges. A thumbnail's tag
 * holds its WallpaperInfo, and a delete badge's tag holds the list index that can be passed to
 * removeItem. getCount reports rows, getView maps row r to items 3r, 3r+1 and 3r+2, and loadItem
 * binds one cell; the in-use key is read once when the adapter is built.
 */
package com.android.store.adapter.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupD;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.activity.wallpaper.WallpaperLocalActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.ThemePreferences;
import com.android.store.model.ImageLoadRequest;
import com.android.store.model.WallpaperInfo;
import com.android.volley.custom.RecyclingImageView;
import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.u2c6.util.ScreenUtils;

import java.io.File;
import java.util.List;

public final class LocalWallpaperAdapter extends ItemListAdapter<WallpaperInfo> {

    /**
     * Inflates rows and acts as the click and long-click listener for every thumbnail and delete
     * badge.
     */
    private WallpaperLocalActivity activity;
    /**
     * Cell size in pixels, set from the screen width in the constructor and reused for each row's
     * height and for each image request.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Set by setEditMode, which redraws all rows so the badges follow the new mode.
     */
    private boolean editMode = false;
    /**
     * Key of the wallpaper in use, compared against each wallpaper's checksum and path key; when
     * it is null, no wallpaper is marked as in use.
     */
    private String storageKey;

    public final void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    public LocalWallpaperAdapter(WallpaperLocalActivity activity) {
        this.activity = activity;
        int spaceSize = activity.getResources().getDimensionPixelSize(ResourceIdGroupC.resF06);
        // Three cells share the width left after three gaps: for a 1080 px screen and a 10 px gap,
        // (1080 - 30) / 3 gives 350 px wide, and 350 / 0.5625 gives 622 px tall.
        itemWidth = (ScreenUtils.getScreenWidth(activity) - spaceSize * 3) / 3;
        // 9:16 portrait thumbnails
        itemHeight = (int) (itemWidth / .5625f);
        storageKey = ThemePreferences.getInUseWallpaper(activity);
    }

    @Override
    public final void addItems(final List<WallpaperInfo> newItems) {
        // Replaces the whole list rather than merging, so a null argument leaves the adapter
        // empty.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public final void removeItem(int index) {
        // An index at or past the end is ignored without a refresh.
        if (items.size() > index) {
            items.remove(index);
            notifyDataSetChanged();
        }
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
                // A partial last row counts as a row: 7 items give 7 / 3 = 2 full rows plus 1 for
                // the remainder, so 3 rows; the size <= 3 branch gives the same 1 the formula
                // would.
                count = (size % 3 > 0 ? 1 : 0) + (size / 3);
            }
        }
        return count;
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
        LocalViewHolder holder;
        if (convertView == null) {
            holder = new LocalViewHolder();
            convertView = View.inflate(activity, ResourceIdGroupF.resB13, null);
            holder.layout1 = (RelativeLayout) convertView.findViewById(ResourceIdGroupE.resA60);
            holder.thumb1 = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA58);
            holder.badge1 = (ImageView) convertView.findViewById(ResourceIdGroupE.resA56);
            holder.layout2 = (RelativeLayout) convertView.findViewById(ResourceIdGroupE.resA32);
            holder.thumb2 = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA30);
            holder.badge2 = (ImageView) convertView.findViewById(ResourceIdGroupE.resA28);
            holder.layout3 = (RelativeLayout) convertView.findViewById(ResourceIdGroupE.resA33);
            holder.thumb3 = (RecyclingImageView) convertView.findViewById(ResourceIdGroupE.resA29);
            holder.badge3 = (ImageView) convertView.findViewById(ResourceIdGroupE.resA47);
            // Only the height is forced to itemHeight; the width comes from the inflated layout.
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.layout1.getLayoutParams();
            p1.height = itemHeight;
            holder.layout1.setLayoutParams(p1);
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.layout2.getLayoutParams();
            p2.height = itemHeight;
            holder.layout2.setLayoutParams(p2);
            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) holder.layout3.getLayoutParams();
            p3.height = itemHeight;
            holder.layout3.setLayoutParams(p3);
            convertView.setTag(holder);
        } else {
            holder = (LocalViewHolder) convertView.getTag();
        }

        // The first cell is bound without a check, since getCount only yields rows that start
        // inside the list.
        int positionA = position * 3;
        loadItem(holder.thumb1,holder.badge1,positionA);
        
        int positionB = position * 3 + 1;
        // A missing second or third item hides its cell with INVISIBLE rather than GONE, so the
        // remaining cells keep their width; with 7 items, row 2 binds index 6 and hides the cells
        // for 7 and 8.
        if(positionB<items.size()){
            holder.layout2.setVisibility(View.VISIBLE);
            loadItem(holder.thumb2,holder.badge2,positionB);
        } else {
            holder.layout2.setVisibility(View.INVISIBLE);
        }
        int positionC = position * 3 + 2;
        if(positionC<items.size()){
            holder.layout3.setVisibility(View.VISIBLE);
            loadItem(holder.thumb3,holder.badge3,positionC);
        } else {
            holder.layout3.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    
    private void loadItem(RecyclingImageView thumb,ImageView badge,int position){
        // Any failure while binding one cell is printed and that cell is left as it was. A null
        // checksum shows the placeholder image instead.
        try {
            WallpaperInfo wallpaper = items.get(position);

            // The wallpaper in use gets a fixed badge; in edit mode the others get a delete badge
            if (storageKey != null) {
                // The wallpaper counts as in use when its checksum contains the key or when the
                // key derived from its path equals it; the null check guards only the checksum
                // test.
                if (wallpaper.checksum != null && wallpaper.checksum.contains(storageKey)
                        || FileNameUtils.toKey(wallpaper.path).equals(storageKey)) {

                    badge.setImageResource(ResourceIdGroupD.resG01);
                    badge.setVisibility(View.VISIBLE);
                    // Clearing the listener keeps a recycled badge from still acting as a delete
                    // button once it marks the wallpaper in use.
                    badge.setOnClickListener(null);

                } else if (editMode) {
                    badge.setImageResource(ResourceIdGroupD.resG04);
                    badge.setVisibility(View.VISIBLE);
                    // The badge carries the list index rather than the wallpaper, and indexes
                    // shift after any removal, so the tag is set again on every bind.
                    badge.setTag(position);
                    badge.setOnClickListener(activity);

                } else {
                    badge.setVisibility(View.INVISIBLE);
                }

            } else {
                if (editMode) {
                    badge.setImageResource(ResourceIdGroupD.resG04);
                    badge.setVisibility(View.VISIBLE);
                    badge.setTag(position);
                    badge.setOnClickListener(activity);

                } else {
                    badge.setVisibility(View.INVISIBLE);
                }
            }

            thumb.setOnClickListener(activity);
            thumb.setOnLongClickListener(activity);

            WallpaperInfo info = items.get(position);
            thumb.setTag(info);
            // Without a checksum no load is started and the cell shows the placeholder.
            if (info.checksum == null) {
                thumb.setImageResource(ResourceIdGroupD.resG02);
                return;
            }
            // The checksum string is used as the file path handed to the cache manager, together
            // with the wallpaper path and the cell size.
            File file = new File(info.checksum);
            
            ImageLoadRequest request = new ImageLoadRequest(thumb, info.path, itemWidth, itemHeight, ResourceIdGroupD.resG02);
            ResourceCacheManager cm = ResourceCacheManager.getInstance();
            cm.loadImage(request, file, 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
