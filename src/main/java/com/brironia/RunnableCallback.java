/*
 * Adapts a Runnable to the u2bb_2 callback interface; it ignores the result object and does
 * nothing when the Runnable is null.
 */
package com.brironia;

import com.yanzhenjie.permission.u2bb_2;

final class RunnableCallback implements u2bb_2 {
  final Runnable runnable;

  RunnableCallback(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void ʻ(Object result) {
    if(this.runnable != null) {
      this.runnable.run();
    }

  }
}
