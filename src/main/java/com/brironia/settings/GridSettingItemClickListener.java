/*
 * Handles taps in the grid-size list. Tapping the row that is already checked closes the activity.
 * Tapping a row whose position differs from the fragment's unusedCount opens a confirm dialog, and
 * its positive button applies that position through GridSettingConfirmListener. Rows that are not
 * a SettingItemView are ignored.
 */
package com.brironia.settings;

import android.view.View;
import android.widget.AdapterView;

import com.ioslauncher.prime.R;
import com.brironia.dialog.ConfirmDialog;

final class GridSettingItemClickListener implements AdapterView.OnItemClickListener {

    final AdvancedActivity$GridSettingFragment fragment;

    GridSettingItemClickListener(AdvancedActivity$GridSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick( AdapterView<?> av, View view, int position, long id ) {
        if ( view instanceof SettingItemView ) {
            SettingItemView settingItemView = (SettingItemView) view;
            if (settingItemView.isChecked()) {
                fragment.getActivity().finish();
            }
            else if (fragment.unusedCount != position) {
                ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
                // The title and the positive button use the same string resource.
                dialog.setTitle(R.string.ir);
                dialog.setMessage(R.string.is);
                dialog.setPositiveButtonText(R.string.ir);
                dialog.setButtonListener(new GridSettingConfirmListener(this, position));
                dialog.show();
            }
        }
    }
}
