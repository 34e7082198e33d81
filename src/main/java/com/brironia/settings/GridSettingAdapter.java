/*
 * List adapter for the grid-size choices. Labels come from a string array, and the row matching
 * the fragment's current numColumns and numRows is drawn checked. Each row is a SettingItemView
 * whose check comes from selectedIndex in getView, and setSelectedIndex moves the check and
 * redraws. The constructor also copies the starting index into the fragment's unusedCount, which
 * GridSettingItemClickListener compares with tapped positions.
 */
package com.brironia.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ioslauncher.prime.R;

final class GridSettingAdapter extends BaseAdapter {

    final AdvancedActivity$GridSettingFragment fragment;

    private LayoutInflater inflater;
    private String[] labels;
    /**
     * Index of the checked row: 0 unless the constructor finds a matching grid size or
     * setSelectedIndex changes it.
     */
    private int selectedIndex = 0;

    public GridSettingAdapter( AdvancedActivity$GridSettingFragment fragment,
                               Context context) {
        super();

        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        labels = fragment.getResources().getStringArray(R.array.e);

        // select the entry matching the current grid size
        int selectedIndex = 0;
        // A local index shadows the field, so the field changes only after the bounds check below.
        // For example, 4 columns and 5 rows give 1, and 5 columns and 7 rows give 7. Any pair not
        // listed keeps 0.
        if (fragment.numColumns == 4) {
            if (fragment.numRows == 5) {
                selectedIndex = 1;
            } else if (fragment.numRows == 6) {
                selectedIndex = 2;
            } else if (fragment.numRows == 7) {
                selectedIndex = 3;
            }
        } else if (fragment.numColumns == 5) {
            if (fragment.numRows == 4) {
                selectedIndex = 4;
            } else if (fragment.numRows == 5) {
                selectedIndex = 5;
            } else if (fragment.numRows == 6) {
                selectedIndex = 6;
            } else if (fragment.numRows == 7) {
                selectedIndex = 7;
            }
        }

        // An index past the label array is dropped. With 5 labels and a 5x6 grid, 6 is not below
        // 5, so selectedIndex stays 0 and unusedCount is left unchanged.
        if (selectedIndex < labels.length) {
            this.selectedIndex = selectedIndex;
            this.fragment.unusedCount = this.selectedIndex;
        }
    }

    public final void setSelectedIndex(int index) {
        // notifyDataSetChanged makes the list rebind its rows, so getView moves the check to the
        // new index.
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
            // Only new rows are inflated, because a recycled view already holds the layout. The
            // layout's root must be a SettingItemView for the cast below to succeed.
            convertView = inflater.inflate(R.layout.bk, null);
        }

        TextView label = (TextView) convertView.findViewById(R.id.bk);
        label.setText(labels[position]);

        SettingItemView settingItemView = (SettingItemView) convertView;
        // The check is reapplied on every bind, so a recycled row does not keep the check from the
        // position it showed before.
        settingItemView.setChecked(position == selectedIndex);
        return convertView;
    }

}
