package com.brironia;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.u2bc_2;

/**
 * Runs work that needs a dangerous permission once it is granted.
 */
public final class BackupRestoreUtils {
    /** Storage: the task runs, then the theme folders move; a refusal explains and offers settings. */
    public static void requestStoragePermission(Activity activity, Runnable task) {
        u2bc_2.ʻ(activity).ʻ().ʻ(Permission.STORAGE)
                .ʻ(new StoragePermissionGrantedCallback(task, activity))
                .ʼ(new PermissionRationaleCallback(activity))
                .ʼ();
    }

    /** Camera, for the flashlight: a refusal says the flash can't be used. */
    public static void runTask(Context context, Runnable task) {
        u2bc_2.ʻ(context).ʻ().ʻ(Permission.CAMERA)
                .ʻ(new RunnableCallback(task))
                .ʼ(new ShowToastCallback(context))
                .ʼ();
    }
}
