/*
 * Lists backups returned by BackupUtils.listBackups, one row per returned string. Tapping a row
 * opens a restore confirmation dialog whose confirm listener receives that string. The list is
 * loaded once in onActivityCreated into backupItems, and onItemClick reads from that same list, so
 * row positions and list indexes agree.
 */
package com.zenlanor.cma.clauncher.settings;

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
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.utils.BackupUtils;
import com.zenlanor.cma.utils.LauncherUtils;
import com.zenlanor.elegant.widget.ElegantDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AdvancedActivity$RestoreListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List<Map<String, Object>> backupItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.cma_redian_list_screen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = (ListView) getActivity().findViewById(R.id.category);
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText(R.string.restore);
        loadBackups();
        listView.setAdapter(new SimpleAdapter(getActivity(), backupItems,
                R.layout.cma_radian_personalize_menu, new String[] {
                    "text"
                }, new int[] {
                    R.id.textView
                }));
        listView.setOnItemClickListener(this);
        // No choice mode is set, because a tap opens a dialog instead of marking a selection.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        if (LauncherUtils.hasNavigationBar(getActivity())) {
            getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0,
                    LauncherUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
    }

    /**
     * The list is replaced with a new empty one first. A null result or a thrown exception
     * therefore leaves an empty list rather than null, which onItemClick relies on. Exceptions are
     * printed and otherwise ignored.
     */
    private void loadBackups() {
        backupItems = new ArrayList<Map<String, Object>>();
        try {
            List<String> files = BackupUtils.listBackups(getActivity());
            if (files != null) {
                for (String string : files) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("text", string);
                    backupItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the loaded list are ignored.
        if (position < backupItems.size()) {
            // The "text" value is the exact string listBackups returned, and it is passed on as
            // the path to restore.
            String path = (String) backupItems.get(position).get("text");
            ElegantDialog elegantDialog = new ElegantDialog(getActivity());
            elegantDialog.setTitle(R.string.clauncher_30_restore);
            elegantDialog.setMessage(R.string.restore_msg);
            // The restore message is left-aligned in the dialog.
            elegantDialog.getMessageView().setGravity(Gravity.LEFT);
            elegantDialog.setOnConfirmListener(new RestoreConfirmListener(this, path));
            elegantDialog.show();
        }

    }

}
