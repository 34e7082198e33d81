/*
 * Pager adapter that lays out the themes three to a page, sizing each item from the screen width.
 * It wires each item to open the detail screen for its theme. setThemes replaces the list.
 * POSITION_NONE then makes the pager rebuild every page, and instantiateItem fills slots
 * 3·position to 3·position+2. Slots past the end of the list are hidden.
 */
package com.android.store.activity.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.ResourceIdGroupD;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.model.ThemeInfo;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.volley.custom.RecyclingImageView;
import com.brironia.u2c6.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

final class ThemePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
    private Activity host;
    final ThemeDetailActivity activity;
    /**
     * Layout params for the three theme item views
     */
    private RelativeLayout.LayoutParams leftParams, rightParams, middleParams;

    /**
     * Initiates the pager adapter.
     *
     * @param detailActivity theme Detail activity/home activity
     * @param activity       host activity (used to initiate elements)
     */
    public ThemePagerAdapter(ThemeDetailActivity detailActivity, Activity activity) {
        super();
        this.activity = detailActivity;
        host = activity;
        // Example: a screen 1080 px wide with density 3 gives itemWidth (1080 − 60) / 3 = 340 and
        // itemHeight 384 · 340 / 224 ≈ 582.86, truncated to 582. The side margin is 18 px and the
        // middle margins are 12 px.
        float unitDP = StorageUtils.getDensity(activity);
        // scale the width and height of the theme according to
        // the device's width, leaving 20 dp for the margins
        float itemWidth = (ScreenUtils.getScreenWidth(activity) - 20 * unitDP) / 3;
        // the height of theme view is computed by the 224/384 ratio.
        float itemHeight = 384 * itemWidth / 224;

        // outer margin of the side items is 6dp
        int intervalWidth = Math.round(6 * unitDP);
        leftParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        leftParams.setMargins(intervalWidth, 0, 0, 0);
        rightParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        rightParams.setMargins(0, 0, intervalWidth, 0);

        int middleMargin = Math.round(4 * unitDP);
        middleParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        middleParams.setMargins(middleMargin, 0, middleMargin, 0);
    }

    /**
     * Updates the themes and notifies the pager adapter to update its views
     * accordingly.
     *
     * @param list
     */
    public void setThemes(List<ThemeInfo> list) {
        // A null or empty list is ignored, so the pages already shown stay. The list is kept by
        // reference, not copied.
        if (list != null && !list.isEmpty()) {
            this.themes = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            // instantiateItem returns the inflated page view itself, so the object to remove is
            // that view.
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages, which is how setThemes refreshes what is shown.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Pages are size divided by 3, rounded up: 7 themes give 7 / 3 = 2 with remainder 1, so 3
        // pages; 6 give 2; 1 to 3 give 1.
        int size = themes.size();
        if (size == 0)
            return 0;
        if (size <= 3)
            return 1;
        return (size % 3) > 0 ? (size / 3 + 1) : (size / 3);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // create view from layout resource
        View view = View.inflate(host, ResourceIdGroupF.resB10, null);
        container.addView(view);

        View v = view.findViewById(ResourceIdGroupE.resA06);
        RecyclingImageView iv = (RecyclingImageView) v.findViewById(ResourceIdGroupE.resA09);
        TextView tv = (TextView) v.findViewById(ResourceIdGroupE.resA07);
        iv.setLayoutParams(leftParams);
        View fv = v.findViewById(ResourceIdGroupE.resA03);
        fv.setLayoutParams(leftParams);

        View v2 = view.findViewById(ResourceIdGroupE.resA49);
        RecyclingImageView iv2 = (RecyclingImageView) v2.findViewById(ResourceIdGroupE.resA09);
        TextView tv2 = (TextView) v2.findViewById(ResourceIdGroupE.resA07);
        iv2.setLayoutParams(middleParams);
        View ff2 = v2.findViewById(ResourceIdGroupE.resA03);
        ff2.setLayoutParams(middleParams);

        View v3 = view.findViewById(ResourceIdGroupE.resA10);
        RecyclingImageView iv3 = (RecyclingImageView) v3.findViewById(ResourceIdGroupE.resA09);
        TextView tv3 = (TextView) v3.findViewById(ResourceIdGroupE.resA07);
        iv3.setLayoutParams(rightParams);
        View ff3 = v3.findViewById(ResourceIdGroupE.resA03);
        ff3.setLayoutParams(rightParams);

        // populate the page with the themes at "position"
        int curIndex = position * 3;
        // The first slot is always bound, which relies on getCount never making a page whose first
        // index is past the list.
        bindThemeItem(fv, tv, iv, curIndex);
        curIndex++;
        // With 7 themes, page 2 binds index 6, then index 7 is past the end, so the middle and
        // right slots are hidden.
        if (curIndex >= themes.size()) {
            v2.setVisibility(View.INVISIBLE);
            v3.setVisibility(View.INVISIBLE);
        } else {
            v2.setVisibility(View.VISIBLE);
            bindThemeItem(ff2, tv2, iv2, curIndex);
            curIndex++;
            if (curIndex >= themes.size()) {
                v3.setVisibility(View.INVISIBLE);
            } else {
                v3.setVisibility(View.VISIBLE);
                bindThemeItem(ff3, tv3, iv3, curIndex);
            }
        }
        return view;
    }

    private void bindThemeItem(View fv, TextView tv, RecyclingImageView iv, int index) {
        iv.reset();
        ThemeInfo theme = themes.get(index);
        fv.setTag(theme);
        fv.setOnClickListener(this);
        tv.setText(theme.title);
        // Every slot loads its image at the left item's size; all three params share the same
        // width and height, so this matches each slot.
        ResourceCacheManager.getInstance().loadImage(theme, iv, ResourceIdGroupD.resG02, leftParams.width, leftParams.height);
    }

    @Override
    public void onClick(View v) {
        Bundle tempBundle = new Bundle();
        // The theme comes from the tag that bindThemeItem set on the clicked view.
        ThemeInfo theme = (ThemeInfo) v.getTag();
        tempBundle.putParcelable("theme_info", theme);
        tempBundle.putString("title", theme.title);
        Intent intent = new Intent(host, ThemeDetailActivity.class);
        intent.putExtras(tempBundle);
        host.startActivity(intent);
        // The host is finished after the detail screen starts, so going back does not return to
        // this pager.
        host.finish();
    }
}
