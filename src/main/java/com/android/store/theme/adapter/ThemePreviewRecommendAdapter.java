/*
 * Pages a list of recommended themes three per page, sized to fill the screen width. setThemes
 * replaces the list, and because getItemPosition returns POSITION_NONE, each notifyDataSetChanged
 * rebuilds every page. Page p shows themes 3p to 3p+2 and hides the slots past the end of the
 * list. A tap opens the tapped theme in ThemePreviewDetailActivity and closes the current one.
 */
package com.android.store.theme.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.DrawableRes;
import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.model.ThemeInfoModel;
import com.android.store.theme.ThemePreviewDetailActivity;
import com.android.store.util.ScreenUtils;
import com.android.volley.custom.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewRecommendAdapter extends PagerAdapter implements View.OnClickListener{
	private Activity context;
	/**
	 * Starts empty, so getCount returns 0 until setThemes passes a non-empty list.
	 */
	private List<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();
	private RelativeLayout.LayoutParams leftParams,rightParams,centerParams;

	public ThemePreviewRecommendAdapter(Activity context){
		this.context = context;
		float density = NetworkUtil.getDensity(context);
		// Three equal columns from the screen width minus 20dp, with a 224:384 width-to-height
		// ratio: on a 1080px screen at density 3, w = (1080 - 60) / 3 = 340 and h = 384 * 340 /
		// 224 ≈ 582.9, cast to 582.
		float w = (ScreenUtils.getScreenWidth(context) - 20 * density) / 3;
		float h = 384f * w/224f;
		// The outer columns get a 6dp margin on their screen edge, 18px at density 3.
		int margin =Math.round(6*density);
		//left
		leftParams = new RelativeLayout.LayoutParams((int)w, (int)h);
		leftParams.setMargins(margin, 0, 0, 0);
		//right
		rightParams = new RelativeLayout.LayoutParams((int)w, (int)h);
		rightParams.setMargins(0, 0, margin, 0);

		// The middle column gets 4dp on both sides, 12px at density 3.
		margin = Math.round(4*density);
		centerParams = new RelativeLayout.LayoutParams((int)w, (int)h);
		centerParams.setMargins(margin, 0, margin, 0);
	}
	
	public final void setThemes(List<ThemeInfoModel> themes){
		// A null or empty list is ignored and the themes already shown are kept.
		if(themes != null && !themes.isEmpty()){
			this.themes = themes;
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (container != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// three themes per page
		int count = themes.size();
		if (count == 0) {
			return 0;
		}
		if (count <= 3) return 1;
		// Rounds up: 7 themes give 7 / 3 + 1 = 3 pages and 6 themes give 2.
		return count % 3 > 0 ? count / 3 + 1 : count / 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = View.inflate(context, LayoutIds.recommend_page, null);
		container.addView(convertView);

		RecyclingImageView iconView;
		TextView titleView;
		View clickView;

		View left = convertView.findViewById(ViewIds.recommend_left);
		iconView = (RecyclingImageView) left.findViewById(ViewIds.item_icon);
		titleView = (TextView) left.findViewById(ViewIds.item_title);
		iconView.setLayoutParams(leftParams);
		clickView = left.findViewById(ViewIds.item_click);
		clickView.setLayoutParams(leftParams);

		View center = convertView.findViewById(ViewIds.recommend_center);
		RecyclingImageView iconView2 = (RecyclingImageView) center.findViewById(ViewIds.item_icon);
		TextView titleView2 = (TextView) center.findViewById(ViewIds.item_title);
		iconView2.setLayoutParams(centerParams);
		View clickView2 = center.findViewById(ViewIds.item_click);
		clickView2.setLayoutParams(centerParams);

		View right = convertView.findViewById(ViewIds.recommend_right);
		RecyclingImageView iconView3 = (RecyclingImageView) right.findViewById(ViewIds.item_icon);
		TextView titleView3 = (TextView) right.findViewById(ViewIds.item_title);
		iconView3.setLayoutParams(rightParams);
		View clickView3 = right.findViewById(ViewIds.item_click);
		clickView3.setLayoutParams(rightParams);

		// The left slot is always bound because getCount never creates a page whose first item is
		// past the end of the list.
		int itemPos = position*3;
		bindItem(clickView, titleView, iconView, itemPos);
		itemPos++;
		// With 7 themes, page 2 binds item 6 and then hides the center and right slots, since 7 is
		// not below the size.
		if (itemPos >= themes.size()) {
			center.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			return convertView;
		}
		center.setVisibility(View.VISIBLE);
		bindItem(clickView2, titleView2, iconView2, itemPos);
		itemPos++;
		if (itemPos >= themes.size()) {
			right.setVisibility(View.INVISIBLE);
			return convertView;
		}
		right.setVisibility(View.VISIBLE);
		bindItem(clickView3, titleView3, iconView3, itemPos);
		return convertView;
	}

	private void bindItem(View clickView, TextView titleView, RecyclingImageView iconView, int position) {
		iconView.ʽ();
		ThemeInfoModel theme = themes.get(position);
		clickView.setTag(theme);
		clickView.setOnClickListener(this);
		titleView.setText(theme.title);
		// All three slots load at the left slot's size; every slot has the same width and height,
		// so this fits them all.
		ThemeManager.getInstance().loadImage(theme, iconView, DrawableRes.default_thumbnail, 0, leftParams.width, leftParams.height);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The tag is the model set in bindItem, so every clickable view here carries a theme.
		ThemeInfoModel themeInfo = (ThemeInfoModel) v.getTag();
		bundle.putParcelable("theme_info", themeInfo);
		bundle.putString("title", themeInfo.title);
		Intent intent = new Intent(context, ThemePreviewDetailActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		context.finish();
	}
	
}
