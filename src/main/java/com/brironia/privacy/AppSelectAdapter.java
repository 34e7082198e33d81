/*
 * Backs PrivacySelectActivity's selectable list with AppSelectEntry rows, each pairing an AppEntry
 * with a checked flag. setItems rebuilds the rows, getView shows the badge only on checked rows,
 * and getCheckedApps collects the current selection. The adapter has no toggle of its own; the
 * flag is a public field on the entry that getEntry returns.
 */
package com.brironia.privacy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ioslauncher.prime.R;

import java.util.ArrayList;
import java.util.List;

final class AppSelectAdapter extends BaseAdapter {

    final PrivacySelectActivity activity;

    private ArrayList<AppSelectEntry> entries;
    
    private AppSelectAdapter(PrivacySelectActivity paramDrawerActivity)
    {
        entries = new ArrayList<AppSelectEntry>();
        activity = paramDrawerActivity;
    }

    /**
     * The byte argument is unused; this constructor only forwards to the private one.
     */
    AppSelectAdapter(PrivacySelectActivity paramDrawerActivity, byte paramByte)
    {
        this(paramDrawerActivity);
    }
    
    /**
     * Checked apps come first, then unchecked ones, each group in its given order. Checked [A]
     * with unchecked [B, C] gives rows A (checked), B, C. A null list adds nothing.
     */
    public void setItems(List<AppEntry> checked, List<AppEntry> unchecked)
    {
        entries.clear();
        int items = 0;
        if (checked != null) {
        	items = checked.size();
	        for (int i = 0; i < items; i++) {
	        	entries.add(new AppSelectEntry(activity, checked.get(i), true));
	        }
        }
        if (unchecked != null) {
        	items = unchecked.size();
	        for (int i = 0; i < items; i++) {
	        	entries.add(new AppSelectEntry(activity, unchecked.get(i), false));
	        }
        }
        
        notifyDataSetInvalidated();
    }
    
    /**
     * Returns a new list in row order, so the caller can keep or change it without touching the
     * adapter's entries.
     */
    public ArrayList<AppEntry> getCheckedApps()
    {
    	ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
    	int items = entries.size();
    	AppSelectEntry entry;
    	for (int i = 0; i < items; i++) {
    		entry = entries.get(i);
    		if (entry.checked)
    			apps.add(entry.app);
    	}
    	return apps;
    }
    
    public int getCount()
    {
        return entries.size();
    }
    
    public Object getItem(int position)
    {
        return getEntry(position);
    }
    
    public AppSelectEntry getEntry(int position)
    {
        return entries.get(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        AppSelectViewHolder holder;
        View row = null;
        if ((convertView == null) || (convertView.getTag() == null))
        {
            row = activity.inflater.inflate(R.layout.be, null, false);
            ImageView badgeView = (ImageView)row.findViewById(R.id.g4);
            TextView title = (TextView)row.findViewById(R.id.g3);
            ImageView icon = (ImageView)row.findViewById(R.id.g2);
            holder = new AppSelectViewHolder(activity, badgeView, title, icon);
            row.setTag(holder);
        }
        else
        {
            row = convertView;
            holder = (AppSelectViewHolder)row.getTag();
        }
        
        AppSelectEntry item = entries.get(position);
        // Visibility is set both ways because a recycled row may still show the badge from an
        // earlier checked entry.
        holder.badgeView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        holder.iconView.setImageDrawable(item.app.icon);
        holder.titleView.setText(item.app.title);
        
        return row;
    }
}
