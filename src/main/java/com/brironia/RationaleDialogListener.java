/*
 * Handles the rationale dialog's buttons. The positive button runs a chained permission-library
 * call with the parent callback's Context, and the negative button does nothing.
 */
package com.brironia;

import com.brironia.dialog.DialogButtonListener;
import com.yanzhenjie.permission.u2bc_2;

final class RationaleDialogListener implements DialogButtonListener {
  final PermissionRationaleCallback parent;

  RationaleDialogListener(PermissionRationaleCallback parent) {
    this.parent = parent;
  }

  @Override
  public final void onPositiveButtonClick() {
    u2bc_2.ʻ(this.parent.context).ʻ().ʻ().ʼ();
  }

  @Override
  public final void onNegativeButtonClick() {
  }
}
