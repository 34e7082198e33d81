/*
 * Hosts one settings fragment chosen by the advanced_item int extra and owns the confirm dialogs
 * that the main fragment opens. onCreate applies the window style and layout, wires a button to
 * AdvancedFinishClickListener, sets the title, and places the chosen fragment in the container.
 * Dialogs 2001 and 2002 are built on demand by onCreateDialog and removed in onDestroy.
 * killAndRestart is a shared restart path, used by the hotseat fragment.
 */
package com.brironia.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.dialog.ConfirmDialog;

public class AdvancedActivity extends BaseFragmentActivity {

    private TextView m_titleView;

    /**
     * Notifies the analytics agent that the process is ending, then lets ActivityHelper restart
     * the app.
     */
    static void killAndRestart(AdvancedActivity activity) {
        MobclickAgent.onKillProcess(activity);
        ActivityHelper.restartApp(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyWindowStyle(this, true, true, true);
        setContentView(R.layout.ac);
        m_titleView = (TextView) findViewById(R.id.z);
        View cityBtn = findViewById(R.id.g5);
        cityBtn.setOnClickListener(new AdvancedFinishClickListener(this));
        Fragment fragment = null;
        // 1002 is used when there is no intent or the extra is absent; unknown values also reach
        // the main fragment through the default case.
        int itemIndex = 1002;
        Intent intent = getIntent();
        if (intent != null) {
            itemIndex = intent.getIntExtra("advanced_item", 1002);
        }
        // Mapping: 1002 is the main screen, 1008 the restore list, 1005 text color, 1006
        // swipe-down mode, 1009 grid size and 1010 hotseat count.
        switch (itemIndex) {
            case 1002:
                m_titleView.setText(R.string.dj);
                fragment = new AdvancedActivity$MainFragment();
                break;

            case 1008:
                m_titleView.setText(R.string.it);
                fragment = new AdvancedActivity$RestoreListFragment();
                break;

            case 1005:
                m_titleView.setText(R.string.kv);
                fragment = new AdvancedActivity$TextColorModeFragment();
                break;

            case 1006:
                m_titleView.setText(R.string.kc);
                fragment = new AdvancedActivity$SwipeDownModeFragment();
                break;

            case 1009:
                m_titleView.setText(R.string.fk);
                fragment = new AdvancedActivity$GridSettingFragment();
                break;

            case 1010:
                m_titleView.setText(R.string.fq);
                fragment = new AdvancedActivity$HotseatIconCountFragment();
                break;

            default:
                m_titleView.setText(R.string.dj);
                fragment = new AdvancedActivity$MainFragment();
                break;
        }

        // replace removes any fragment already in the container before adding the chosen one.
        getSupportFragmentManager().beginTransaction().replace(R.id.d4, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both managed dialogs so the activity no longer holds them after it is destroyed.
        removeDialog(2002);
        removeDialog(2001);
    }

    /**
     * Dialog 2001 is opened by the main fragment's reset entry and uses
     * AdvancedResultDialogListener; 2002 comes from the exit entry and uses
     * AdvancedRestartDialogListener. Each message is the R.string.di format with that dialog's own
     * title string, lowercased, filled in. Any other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        ConfirmDialog confirmDialog;
        switch (id) {
            case 2001:
                confirmDialog = new ConfirmDialog(this);
                dialog = confirmDialog;
                confirmDialog.setTitle(R.string.iq);
                confirmDialog.setMessage(String.format(getString(R.string.di), getString(R.string.iq).toLowerCase()));
                confirmDialog.setButtonListener(new AdvancedResultDialogListener(this));
                break;

            case 2002:
                confirmDialog = new ConfirmDialog(this);
                dialog = confirmDialog;
                confirmDialog.setTitle(R.string.e_);
                confirmDialog.setMessage(String.format(getString(R.string.di), getString(R.string.e_).toLowerCase()));
                confirmDialog.setButtonListener(new AdvancedRestartDialogListener(this));
                break;

            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }
}
