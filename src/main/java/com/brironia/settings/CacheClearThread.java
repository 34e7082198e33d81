/*
 * Background thread that wipes the app's local data: the databases and shared_prefs folders next
 * to the files directory, the internal cache, the external cache when storage is mounted, and the
 * files directory itself, then calls clear2 on AppPreferences. When all of that is done it posts
 * CacheClearCallback to the UI thread, which calls LauncherSettings.killProcess.
 */
package com.brironia.settings;

import android.os.Environment;

import com.brironia.AppPreferences;
import com.brironia.FileDeleter;

import java.io.File;

final class CacheClearThread extends Thread {

    final LauncherSettings settings;
    CacheClearThread(LauncherSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        LauncherSettings activity = settings;
        // The parent of getFilesDir() is the app's data directory, so appending a folder name
        // reaches the folders beside files.
        String path = activity.getFilesDir().getParent();
        path += "/databases";
        FileDeleter.delete(new File(path), false);

        path = activity.getFilesDir().getParent();
        path += "/shared_prefs";
        FileDeleter.delete(new File(path), false);

        FileDeleter.delete(activity.getCacheDir(), false);

        // The external cache is deleted only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileDeleter.delete(activity.getExternalCacheDir(), false);
        }

        FileDeleter.delete(activity.getFilesDir(), false);

        AppPreferences.getInstance().clear2();

        // Send a message to the activity
        activity.runOnUiThread( new CacheClearCallback(this) );
    }
}
