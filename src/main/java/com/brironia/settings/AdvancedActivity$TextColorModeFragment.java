/*
 * Offers three text color modes in a single-choice list and checks the saved mode. A tap saves the
 * new mode, sends a local broadcast and closes the activity with RESULT_OK. Row position equals
 * the stored mode value, so the three rows built in onActivityCreated must keep their order.
 * LocalBroadcastManager delivers the com.brironia.UPDATE_TEXT_COLOR action only to receivers in
 * this app's process.
 */
package com.brironia.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ioslauncher.prime.R;
import com.brironia.AppPreferences;
import com.brironia.u2c6.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$TextColorModeFragment extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Row data for the adapter; positions 0, 1 and 2 double as the mode values.
     */
    private List<Map<String, Object>> items;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.e, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ListView listView = (ListView) getActivity().findViewById(R.id.az);
        items = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("text", getResources().getString(R.string.cr));
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("text", getResources().getString(R.string.om));
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("text", getResources().getString(R.string.cy));
        items.add(item);
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), items, R.layout.bk, new String[]{"text"}, new int[]{R.id.bk});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Saved values 1 and 2 check those rows; any other value checks row 0.
        int position = AppPreferences.getInstance().getTextColorMode();
        if (position == 1)
        {
            listView.setItemChecked(1, true);
        }
        else if (position == 2)
        {
            listView.setItemChecked(2, true);
        }
        else
        {
            listView.setItemChecked(0, true);
        }
        
        if (NavigationBarUtils.hasNavigationBar(getActivity())) {
        	View first = getActivity().findViewById(R.id.ay);
            int px = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
            first.setPadding(0, 0, 0, px);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ListView listView = (ListView) parent;
        listView.setItemChecked(position, true);
        // The preference is written before the broadcast, so receivers that read it see the new
        // mode.
        AppPreferences.getInstance().setTextColorMode(position);
        Intent intent = new Intent("com.brironia.UPDATE_TEXT_COLOR");
        // A failed broadcast is only logged; the choice is already saved and the activity still
        // finishes.
        try
        {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
