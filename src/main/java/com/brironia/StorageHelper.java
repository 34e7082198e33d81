/*
 * Copies the app's database files and one preferences file into a named folder under a writable
 * storage root, and copies them back from there. getBackupRoot picks the root: external storage
 * first, then an internal root, or null when neither is writable. backupData and restoreData use
 * the same folder layout, databases/ and shared_prefs/. listBackups reports the folder names that
 * the directory filter accepts.
 */
package com.brironia;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.store.cache2.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StorageHelper {
  private static String getBackupRoot(Context context) {
    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    if(path == null || !StorageUtils.isWritablePath(path)) {
      path = StorageUtils.getInternalStorageRoot(context);
      if(path == null || !StorageUtils.isWritablePath(path)) {
        return null;
      }
    }

    File root = new File(StorageUtils.normalizePath(path));
    // A plain file sitting at the root path is deleted so that the directory can be created there.
    if(root.isFile()) {
      root.delete();
    }

    if(!root.exists()) {
      root.mkdirs();
    }

    return root.getPath();
  }

  public static void backupData(Context context, String name) throws IOException {
    // Without a writable root there is nowhere to place the backup.
    String root = getBackupRoot(context);
    if(root == null) {
      throw new IOException("No writable storage for backups");
    }
    File backupDir = new File(root, name);
    // File.delete removes a directory only when it is empty, so an existing backup folder with
    // files stays, and its files are overwritten by the copies below.
    if(backupDir.exists()) {
      backupDir.delete();
    }

    if(!backupDir.exists()) {
      backupDir.mkdirs();
    }

    // listFiles returns null when the databases directory is missing, which the null check below
    // handles as having nothing to copy.
    File[] databaseFiles = listDatabaseFiles(new File(context.getFilesDir().getParent() + "/databases"));
    File databasesDir = new File(backupDir.getPath() + "/databases");
    if(!databasesDir.exists()) {
      databasesDir.mkdirs();
    }

    if(databaseFiles != null && databaseFiles.length > 0) {
      for(File databaseFile : databaseFiles) {
        FileUtils.copyFile(databaseFile, databasesDir.getPath());
      }
    }

    File prefsFile = new File(context.getFilesDir().getParent() + "/shared_prefs/com.ioslauncher.prime_preferences.xml");
    File prefsDir = new File(backupDir.getPath() + "/shared_prefs");
    if(!prefsDir.exists()) {
      prefsDir.mkdirs();
    }

    FileUtils.copyFile(prefsFile, prefsDir.getPath());
  }

  public static boolean restoreData(Context context, String name) {
    boolean restored = false;
    File backupDir = new File(getBackupRoot(context), name);
    if(backupDir.exists()) {
      File databasesDir = new File(backupDir.getPath() + "/databases");
      if(databasesDir.exists() && databasesDir.isDirectory()) {
        File[] databaseFiles = listDatabaseFiles(databasesDir);
        if(databaseFiles != null && databaseFiles.length > 0) {
          File targetDir = new File(context.getFilesDir().getParent() + "/databases");
          for(File databaseFile : databaseFiles) {
            FileUtils.copyFile(databaseFile, targetDir.getPath());
          }
        }

        File prefsFile = new File(backupDir.getPath() + "/shared_prefs/com.ioslauncher.prime_preferences.xml");
        if(prefsFile.exists()) {
          FileUtils.copyFile(prefsFile, new File(context.getFilesDir().getParent() + "/shared_prefs").getPath());
        }

        // Reports success whenever the backup's databases directory exists, even when no database
        // or preferences file was found to copy.
        restored = true;
      }
    }

    return restored;
  }

  private static File[] listDatabaseFiles(File dir) {
    DatabaseFileFilter filter = new DatabaseFileFilter();
    // Returns null when dir is missing or is not a directory.
    return dir.listFiles(filter);
  }

  public static List<String> listBackups(Context context) {
    List<String> backups = null;
    String root = getBackupRoot(context);
    if(!TextUtils.isEmpty(root)) {
      File[] backupDirs = new File(root).listFiles(new BackupDirectoryFilter());
      if(backupDirs != null && backupDirs.length != 0) {
        backups = new ArrayList<>();
        for(File backupDir : backupDirs) {
          if(!TextUtils.isEmpty(backupDir.getName())) {
            backups.add(backupDir.getName());
          }
        }
      }
    }

    // Returns null, not an empty list, when there is no root or no matching backup folder.
    return backups;
  }
}
