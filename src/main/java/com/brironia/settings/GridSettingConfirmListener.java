/*
 * Positive button of the grid-size confirm dialog: it passes the list position captured when the
 * dialog was built to the fragment's setGridSize. The negative button does nothing.
 */
package com.brironia.settings;

import com.brironia.dialog.DialogButtonListener;

final class GridSettingConfirmListener implements DialogButtonListener {

    final GridSettingItemClickListener parent;
    final int position;

    GridSettingConfirmListener(GridSettingItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onPositiveButtonClick() {
        parent.fragment.setGridSize(position);
    }

    @Override
    public final void onNegativeButtonClick() {  }
}
