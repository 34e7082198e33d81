/*
 * Positive button of the backup-name dialog. It reads the typed name and, when the name is not
 * empty, saves a backup under that name through StorageHelper.backupData and shows a toast for
 * success or failure. The negative button does nothing.
 */
package com.brironia.settings;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ioslauncher.prime.R;
import com.brironia.StorageHelper;
import com.brironia.ToastUtil;
import com.brironia.dialog.DialogButtonListener;

final class SaveNameDialogListener implements DialogButtonListener {

    final EditText nameInput;
    final AdvancedActivity$MainFragment fragment;

    SaveNameDialogListener(AdvancedActivity$MainFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    @Override
    public final void onPositiveButtonClick() {
        String name = nameInput.getText().toString();
        // An empty name skips the backup entirely, and no toast is shown.
        if (!TextUtils.isEmpty(name)) {
            // A failed backup is logged and reported with a toast. The success toast appears only when backupData
            // returns normally.
            try {
                StorageHelper.backupData(fragment.getActivity(), name);

                ToastUtil.show2(fragment.getActivity(), R.string.k9, Toast.LENGTH_SHORT);
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.show2(fragment.getActivity(), R.string.backup_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onNegativeButtonClick() {  }
}
