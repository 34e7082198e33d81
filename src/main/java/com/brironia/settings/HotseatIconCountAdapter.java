/*
 * List adapter for the hotseat icon-count choices. Labels come from a string array, and the row
 * matching the fragment's numHotseatIcons is drawn checked. The constructor copies that starting
 * index into the fragment's unusedCount, which HotseatIconCountItemClickListener compares with
 * tapped positions. setSelectedIndex moves the check and redraws the list.
 */
package com.brironia.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ioslauncher.prime.R;

final class HotseatIconCountAdapter extends BaseAdapter {

    final AdvancedActivity$HotseatIconCountFragment fragment;

    private LayoutInflater inflater;
    private String[] labels;
    private int selectedIndex = 0;

    public HotseatIconCountAdapter( AdvancedActivity$HotseatIconCountFragment fragment,
                                    Context context) {
        super();

        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        labels = fragment.getResources().getStringArray(R.array.a);

        // select the entry matching the current hotseat icon count
        int selectedIndex = (fragment.numHotseatIcons == 4) ? 0 :
                (fragment.numHotseatIcons == 5 ? 1 : 0);

        // A count of 4 gives index 0 and a count of 5 gives 1; any other count also falls back to
        // 0. An index that is not below the label count is dropped, leaving selectedIndex at 0 and
        // unusedCount unchanged.
        if (selectedIndex < labels.length) {
            this.selectedIndex = selectedIndex;
            this.fragment.unusedCount = this.selectedIndex;
        }
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no item objects or ids; the click listener works from the position alone.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated. The layout's root must be a SettingItemView for the cast
            // below to succeed.
            convertView = inflater.inflate(R.layout.bk, null);
        }

        TextView label = (TextView) convertView.findViewById(R.id.bk);
        label.setText(labels[position]);

        SettingItemView settingItemView = (SettingItemView) convertView;
        // The check is reapplied on every bind, so a recycled row does not keep a stale check.
        settingItemView.setChecked(position == selectedIndex);
        return convertView;
    }

}
