package com.brironia.settings;

import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;

/**
 * The no-password dialog of the locker screen: OK opens the locker plug-in in the app store,
 * where its password is set.
 */
final class DialogConfirmListener implements DialogButtonListener {
    final LockerActivity.MainFragment fragment;
    final ConfirmDialog dialog;

    DialogConfirmListener(LockerActivity.MainFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveButtonClick() {
        LockerActivity.MainFragment.openLockerMarket(fragment.getActivity());
    }

    @Override
    public final void onNegativeButtonClick() {
    }
}
