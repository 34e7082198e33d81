/*
 * A u2bb_2 callback that ignores its result and shows the R.string.fr text as a long toast through
 * ToastUtil.show2.
 */
package com.brironia;

import android.content.Context;
import android.widget.Toast;

import com.ioslauncher.prime.R;
import com.yanzhenjie.permission.u2bb_2;

final class ShowToastCallback implements u2bb_2 {
  final Context context;

  ShowToastCallback(Context context) {
    this.context = context;
  }

  @Override
  public final void ʻ(Object result) {
    ToastUtil.show2(this.context, R.string.fr, Toast.LENGTH_LONG);
  }
}
