/*
 * Same behaviour as RunnableCallback: it adapts a possibly null Runnable to u2bb_2 and ignores the
 * result object.
 */
package com.brironia;

import com.yanzhenjie.permission.u2bb_2;

final class RunnableCallbackAlt implements u2bb_2 {
  final Runnable runnable;

  RunnableCallbackAlt(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void ʻ(Object result) {
    if(this.runnable != null) {
      this.runnable.run();
    }

  }
}
