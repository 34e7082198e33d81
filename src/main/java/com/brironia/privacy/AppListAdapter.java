/*
 * Backs a list with a private copy of AppEntry rows for PrivacyAppListActivity. Rows are inflated
 * through the activity's inflater, and their child views are cached in an AppListViewHolder stored
 * as the row tag. setApps replaces the contents and invalidates the data set, and getView then
 * binds icon and title with the badge hidden.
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

final class AppListAdapter extends BaseAdapter
{
    final PrivacyAppListActivity activity;

    private ArrayList<AppEntry> apps;

    private AppListAdapter(PrivacyAppListActivity paramDrawerActivity)
    {
        apps = new ArrayList<>();
        activity = paramDrawerActivity;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    AppListAdapter(PrivacyAppListActivity paramDrawerActivity, byte paramByte)
    {
        this(paramDrawerActivity);
    }

    /**
     * Copies the entries into the adapter's own list, so later adds or removals on the caller's
     * list don't reach it; null leaves the adapter empty.
     */
    public void setApps(List<AppEntry> paramList)
    {
        apps.clear();
        int items = 0;
        if (paramList != null) {
            items = paramList.size();
            for (int i = 0; i < items; i++)
                apps.add(paramList.get(i));
        }
        notifyDataSetInvalidated();
    }

    public int getCount()
    {
        return apps.size();
    }

    public Object getItem(int paramInt)
    {
        return getApp(paramInt);
    }

    public AppEntry getApp(int paramInt)
    {
        return apps.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
        // The row position serves as the id, so ids are not stable across setApps calls.
        return paramInt;
    }

    public View getView(int paramInt, View paramConvertView, ViewGroup paramViewGroup)
    {
        AppListViewHolder viewHolder;
        // A recycled view without a holder tag is handled like a missing one, and a fresh row is
        // inflated.
        if ((paramConvertView == null) || (paramConvertView.getTag() == null))
        {
            paramConvertView = activity.inflater.inflate(R.layout.be, null, false);
            ImageView badge = (ImageView)paramConvertView.findViewById(R.id.g4);
            TextView title = (TextView)paramConvertView.findViewById(R.id.g3);
            ImageView icon = (ImageView)paramConvertView.findViewById(R.id.g2);
            viewHolder = new AppListViewHolder(activity, badge, title, icon);
            paramConvertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (AppListViewHolder)paramConvertView.getTag();
        }

        AppEntry app = apps.get(paramInt);
        // The badge is hidden on every bind because this list never shows it.
        viewHolder.badgeView.setVisibility(View.GONE);
        viewHolder.iconView.setImageDrawable(app.icon);
        viewHolder.titleView.setText(app.title);
        return paramConvertView;
    }
}
