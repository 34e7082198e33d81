package com.brironia.dialog;

/**
 * What a ConfirmDialog's two buttons do.
 */
public interface DialogButtonListener {
    void onPositiveButtonClick();

    void onNegativeButtonClick();
}
