/*
 * Lists saved backups by name and asks for confirmation before restoring the one tapped.
 * onActivityCreated fills backupItems through loadBackupList and binds them with a SimpleAdapter
 * that maps each item's text key into the row layout. onItemClick then reads the name back from
 * the same list by position and hands it to a RestoreConfirmDialogListener. AdvancedActivity shows
 * this fragment when started with advanced_item 1008.
 */
package com.brironia.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ioslauncher.prime.R;
import com.brironia.StorageHelper;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.u2c6.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$RestoreListFragment extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * One map per backup, each holding only the backup name under the text key; the list is
     * rebuilt on every onActivityCreated.
     */
    private List<Map<String, Object>> backupItems;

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
        ListView restoreList = (ListView) getActivity().findViewById(R.id.az);
        // Must run before the adapter is built, because SimpleAdapter is given backupItems
        // directly.
        loadBackupList();
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), backupItems, R.layout.u, new String[]{"text"}, new int[]{R.id.bk});
        restoreList.setAdapter(adapter);
        restoreList.setOnItemClickListener(this);
        restoreList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        
        if (NavigationBarUtils.hasNavigationBar(getActivity())) {
        	View first = getActivity().findViewById(R.id.ay);
            int px = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
            first.setPadding(0, 0, 0, px);
        }
    }

    /**
     * A null result from StorageHelper.listBackups, or an exception that is caught and logged,
     * leaves the list empty, so the screen shows no rows instead of failing.
     */
    private void loadBackupList()
    {
        backupItems = new ArrayList<Map<String, Object>>();

        try
        {
            List<String> items = StorageHelper.listBackups(getActivity());
            if (items != null)
            {
                Map<String, Object> item;

                for (String appName : items)
                {
                    item = new HashMap<String, Object>();
                    item.put("text", appName);
                    backupItems.add(item);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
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
        // Position is checked against backupItems, so a click past its size is ignored.
        if (position < backupItems.size())
        {
            String itemName = (String) backupItems.get(position).get("text");
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitle(R.string.os);
            confirmDialog.setMessage(R.string.iw);
            confirmDialog.getMessageView().setGravity(Gravity.LEFT);
            // Only the listener receives the backup name; the dialog itself shows a fixed title
            // and message.
            confirmDialog.setButtonListener(new RestoreConfirmDialogListener(this, itemName));
            confirmDialog.show();
        }
    }
}
