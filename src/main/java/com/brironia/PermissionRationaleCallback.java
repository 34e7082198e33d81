package com.brironia;

import android.content.Context;
import android.widget.Toast;

import com.ioslauncher.prime.R;
import com.brironia.dialog.ConfirmDialog;
import com.yanzhenjie.permission.u2bb_2;
import com.yanzhenjie.permission.u2bc_2;

import java.util.List;

/**
 * Permission-library callback that receives a list of permission names. When the u2bc_2.ʻ check on
 * that list returns true, it shows a confirm dialog whose positive button is handled by
 * RationaleDialogListener. Otherwise it shows the same message as a long toast.
 */
final class PermissionRationaleCallback implements u2bb_2 {
  final Context context;

  PermissionRationaleCallback(Context context) {
    this.context = context;
  }

  @Override
  public final void ʻ(Object result) {
    // Unchecked cast: any result that is not a List<String> fails here or at first use of an
    // element.
    List<String> permissions = (List<String>) result;
    if(u2bc_2.ʻ(this.context, permissions)) {
      ConfirmDialog dialog = new ConfirmDialog(this.context);
      dialog.setMessage(R.string.io);
      dialog.setTitle(R.string.os);
      dialog.setPositiveButtonText(R.string.k6);
      dialog.setupButtons();
      dialog.setButtonListener(new RationaleDialogListener(this));

      try {
        // A failure to show the dialog is printed and not passed on, so the user then sees neither
        // a dialog nor a toast.
        dialog.show();
      } catch(Exception e) {
        e.printStackTrace();
      }
    } else {
      ToastUtil.show2(this.context, R.string.io, Toast.LENGTH_LONG);
    }

  }
}
