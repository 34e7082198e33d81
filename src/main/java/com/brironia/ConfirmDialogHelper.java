package com.brironia;

import android.content.Context;

import com.ioslauncher.prime.R;
import com.brironia.dialog.ConfirmDialog;

public final class ConfirmDialogHelper {
  /**
   * Shows a confirm dialog that ignores touches outside it.
   */
  public static void showConfirmDialog(Context context) {
    ConfirmDialog dialog = new ConfirmDialog(context);
    dialog.setTitle(R.string.id);
    // The message uses a raw resource id instead of an R field.
    dialog.setMessage(2131296595);
    dialog.setPositiveButtonText(R.string.ie);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setButtonListener(new ConfirmClickListener(context));

    // A failed show() is swallowed, so callers get no signal.
    try {
      dialog.show();
    } catch(Exception e) {
      // the dialog is simply not shown if its window cannot be added
    }

  }
}
