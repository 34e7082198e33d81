/*
 * Runs after the storage permission is granted. It first runs the given Runnable, if any, and then
 * moves the theme directories and marks storage. Only when
 * AndroidVersionHelper.isVersionSupported() returns true does it send an in-process local
 * broadcast named "storage_permission_granted".
 */
package com.brironia;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.store.cache2.StorageUtils;
import com.yanzhenjie.permission.u2bb_2;

final class StoragePermissionGrantedCallback implements u2bb_2 {
  final Runnable runnable;
  final Context context;

  StoragePermissionGrantedCallback(Runnable runnable, Context context) {
    this.runnable = runnable;
    this.context = context;
  }

  @Override
  public final void ʻ(Object result) {
    if(this.runnable != null) {
      this.runnable.run();
    }

    ThemeDirMover.moveThemeDirs(this.context);
    StorageUtils.markStorage(this.context, true);
    if(AndroidVersionHelper.isVersionSupported()) {
      Intent intent = new Intent("storage_permission_granted");
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

  }
}
