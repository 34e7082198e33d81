/*
 * Positive button of the hotseat-count confirm dialog: it hands the list position captured when
 * the dialog was built to the fragment's setHotseatIconCount. The negative button does nothing.
 */
package com.brironia.settings;

import com.brironia.dialog.DialogButtonListener;

final class HotseatIconCountConfirmListener implements DialogButtonListener {

    final HotseatIconCountItemClickListener parent;
    final int position;

    HotseatIconCountConfirmListener(HotseatIconCountItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onPositiveButtonClick() {
        parent.fragment.setHotseatIconCount(position);
    }

    @Override
    public final void onNegativeButtonClick() {  }
}
