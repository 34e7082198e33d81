/*
 * Lays theme entries out three per list row, giving each cell a title, image and click area, and
 * opens a theme detail screen for a tapped cell. The constructor computes column sizes once from
 * screen width and density, and all rows share them. getView maps a row position to the item
 * offsets position*3 through position*3+2 and hides cells past the end. addItems and updateItems
 * change the shared items list and then refresh. bindItem tags each click area with its ThemeInfo
 * so onClick can pass it on.
 */
package com.android.store.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupD;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.activity.theme.ThemeDetailActivity;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.model.ThemeInfo;
import com.android.volley.custom.RecyclingImageView;
import com.brironia.u2c6.util.ScreenUtils;

import java.util.List;

public final class ThemeGridAdapter extends ItemListAdapter<ThemeInfo> implements View.OnClickListener {

    public ThemeGridAdapter(Activity activity) {
        this.activity = activity;
        padding = activity.getResources().getDimensionPixelSize(ResourceIdGroupC.resF04);
        final float density = StorageUtils.getDensity(this.activity);
        // Three columns share the screen width minus 20 density-scaled pixels; a 1080 px screen at
        // density 3 gives (1080 - 60) / 3 = 340 px per image.
        final float imageWidth_easing = (ScreenUtils.getScreenWidth(this.activity) - 2 * 10.0f * density) / 3f;
        // Height keeps a 384:224 ratio to width: 384 * 340 / 224 ≈ 582.86, and the int conversion
        // further down adds 1 and truncates to 583.
        final float imageHeight = 384 * imageWidth_easing / 224;
        // At density 3 this is 18 px, applied on the left of the first column and the right of the
        // last.
        final int margin = Math.round(6.0f * density);
        final int imageWidth = (int) imageWidth_easing;
        final int imageHeight_int = (int) (imageHeight + 1);

        firstColumnParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight_int);
        firstColumnParams.setMargins(margin, 0, 0, 0);
        lastColumnParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight_int);
        lastColumnParams.setMargins(0, 0, margin, 0);

        final int middleMargin = Math.round(2 * 2.0f * density);
        middleColumnParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight_int);
        middleColumnParams.setMargins(middleMargin, 0, middleMargin, 0);
    }

    @Override
    public final int getCount() {
        // With fewer than 30 items a partial trailing row counts, so 7 items give 3 rows; from 30
        // items on the division truncates, so 31 items give 10 rows and only the first 30 are
        // shown.
        return items.isEmpty() ? 0 : (items.size() % 3 > 0 && items.size() < 30 ? items.size() / 3
                + 1 : items.size() / 3);
    }

    @Override
    public final Object getItem(final int position) {
        // Returns the row position itself, not a ThemeInfo.
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        View itemView;
        ThemeGridViewHolder holder;
        // Only a new row inflates the layout, finds the three cells and applies the column layout
        // parameters; a recycled row reuses them through its holder tag.
        if (convertView == null) {
            itemView = View.inflate(activity, ResourceIdGroupF.resF01, null);
            holder = new ThemeGridViewHolder(this);

            holder.row = (LinearLayout) itemView.findViewById(ResourceIdGroupE.resA11);

            holder.col1Container = itemView.findViewById(ResourceIdGroupE.resA06);
            holder.col1Image = (RecyclingImageView) holder.col1Container.findViewById(ResourceIdGroupE.resA09);
            holder.col1Title = (TextView) holder.col1Container.findViewById(ResourceIdGroupE.resA07);
            holder.col1Click = holder.col1Container.findViewById(ResourceIdGroupE.resA03);

            holder.col2Container = itemView.findViewById(ResourceIdGroupE.resA49);
            holder.col2Image = (RecyclingImageView) holder.col2Container.findViewById(ResourceIdGroupE.resA09);
            holder.col2Title = (TextView) holder.col2Container.findViewById(ResourceIdGroupE.resA07);
            holder.col2Click = holder.col2Container.findViewById(ResourceIdGroupE.resA03);

            holder.col3Container = itemView.findViewById(ResourceIdGroupE.resA10);
            holder.col3Image = (RecyclingImageView) holder.col3Container.findViewById(ResourceIdGroupE.resA09);
            holder.col3Title = (TextView) holder.col3Container.findViewById(ResourceIdGroupE.resA07);
            holder.col3Click = holder.col3Container.findViewById(ResourceIdGroupE.resA03);

            holder.col1Image.setLayoutParams(firstColumnParams);
            holder.col2Image.setLayoutParams(middleColumnParams);
            holder.col3Image.setLayoutParams(lastColumnParams);
            holder.col1Click.setLayoutParams(firstColumnParams);
            holder.col2Click.setLayoutParams(middleColumnParams);
            holder.col3Click.setLayoutParams(lastColumnParams);

            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ThemeGridViewHolder) convertView.getTag();
        }

        /* The first row has no top padding, the other rows have it */
        if (position == 0) {
            holder.row.setPadding(0, 0, 0, padding);
        } else {
            holder.row.setPadding(0, padding, 0, padding);
        }

        // For row 2 of 7 items, item 6 is bound first; the next offset, 7, equals the size, so
        // both later cells are hidden.
        int offset = position * 3;
        bindItem(holder.col1Title, holder.col1Image, holder.col1Click, offset);

        offset++;
        if (offset >= items.size()) {
            holder.col2Container.setVisibility(View.INVISIBLE);
            holder.col3Container.setVisibility(View.INVISIBLE);
            return itemView;
        }
        // Visibility is set back to VISIBLE because a recycled row may have had this cell hidden
        // while showing a shorter last row.
        holder.col2Container.setVisibility(View.VISIBLE);
        bindItem(holder.col2Title, holder.col2Image, holder.col2Click, offset);

        offset++;
        if (offset >= items.size()) {
            holder.col3Container.setVisibility(View.INVISIBLE);
            return itemView;
        }
        holder.col3Container.setVisibility(View.VISIBLE);
        bindItem(holder.col3Title, holder.col3Image, holder.col3Click, offset);
        return itemView;
    }

    @Override
    public final void addItems(final List<ThemeInfo> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // An empty list takes everything at once without the duplicate check, so duplicates inside
        // itemList are kept.
        if (items.isEmpty()) {
            items.addAll(itemList);
            notifyDataSetChanged();
            return;
        }

        for (ThemeInfo tag : itemList) {
            if (!items.contains(tag)) {
                items.add(tag);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void updateItems(List<ThemeInfo> onlineList) {
        // A null online list or an empty items list is a no-op; an empty online list still runs
        // the loop and resets every item.
        if (onlineList == null || items.isEmpty()) {
            return;
        }
        boolean isOnlineEmpty = onlineList.isEmpty();
        for (ThemeInfo themeInfo : items) {
            // indexOf matches by ThemeInfo equality; a matched item copies status, localPath and
            // audioFormat from the online entry.
            int i = isOnlineEmpty ? -1 : onlineList.indexOf(themeInfo);
            if (i != -1) {
                ThemeInfo onlineTheme = onlineList.get(i);
                themeInfo.status = onlineTheme.status;
                themeInfo.localPath = onlineTheme.localPath;
                themeInfo.audioFormat = onlineTheme.audioFormat;
            } else {
                // Unmatched items get status 0 and audioFormat AMR but keep their localPath.
                themeInfo.status = 0;
                themeInfo.audioFormat = "AMR";
            }
        }
        notifyDataSetChanged();
    }

    private void bindItem(final TextView titleView, final RecyclingImageView itemImage, final View clickView,
            final int offset) {
        final ThemeInfo theme = items.get(offset);
        clickView.setOnClickListener(this);
        clickView.setTag(theme);
        titleView.setText(theme.title);

        // The placeholder is set first so a recycled image view does not keep the previous theme's
        // picture while loading.
        itemImage.setImageResource(ResourceIdGroupD.resG02);
        // Every column loads at the first column's size, since all three share width and height
        // and differ only in margins.
        ResourceCacheManager.getInstance().loadImage(theme, itemImage, 0, firstColumnParams.width,
                firstColumnParams.height);
    }

    @Override
    public final void onClick(final View v) {
        final int viewId = v.getId();
        // Only the cells' click areas, which share this id, react; their ThemeInfo tag comes from
        // bindItem.
        if (viewId == ResourceIdGroupE.resA03) {
            final Bundle args = new Bundle();
            final ThemeInfo themeInfo = (ThemeInfo) v.getTag();
            args.putParcelable("theme_info", themeInfo);
            args.putString("title", themeInfo.title);

            Intent intent = new Intent(activity, ThemeDetailActivity.class);
            intent.putExtras(args);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 291);
        }
    }

    /**
     * Vertical row padding from a dimension resource, applied below every row and above every row
     * but the first.
     */
    private int padding = 0;
    /** 素材图片列布局参数 */
    private RelativeLayout.LayoutParams firstColumnParams, middleColumnParams, lastColumnParams;

    private Activity activity;

}
