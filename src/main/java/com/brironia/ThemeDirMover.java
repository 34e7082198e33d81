/*
 * Copies the theme, wallpaper and backup folders from an older external storage directory into the
 * XLaunchers directory, which is the same path as ImagePicker.outputDir. It runs only while
 * AppPreferences says the move has not happened and the u2bc_2 check on the context passes. The
 * preference flag is set before any copying, so the move is attempted at most once even if copying
 * fails. Any exception is caught and printed.
 */
package com.brironia;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yanzhenjie.permission.u2bc_2;
import com.yanzhenjie.permission.u2c6;

import java.io.File;

public final class ThemeDirMover {
    // One-time copy of theme, wallpaper and backup data from the old directory to the new one
    public static void moveThemeDirs(Context context) {
        try {
            boolean shouldMove;
            shouldMove = !AppPreferences.getInstance().hasMovedToNewDir() && u2bc_2.ʻ(context, u2c6.ˊ);
            if (!shouldMove) {
                return;
            }
            Log.d("ThemeDirMove", "tryMoveDir start");
            // Because the flag is stored first, a failure midway is not retried, and partly copied
            // data stays where it is.
            AppPreferences.getInstance().setMovedToNewDir();
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            String oldPath = root + File.separator + "clauncher.cyou.inc";
            String newPath = root + File.separator + "XLaunchers";
            File oldRoot = new File(oldPath);
            File newRoot = new File(newPath);
            // Nothing is copied if XLaunchers already exists; for example, ImagePicker creates it
            // when an image is picked. The flag stays set in that case.
            if (oldRoot.exists() && !newRoot.exists()) {
                String oldResources = oldPath + File.separator + "elegant" + File.separator + ".ThemeResources";
                File oldResourcesDir = new File(oldResources);
                // Each of the three subtrees is copied independently, and only if it exists in the
                // old directory.
                if (oldResourcesDir.exists()) {
                    String newResources = newPath + File.separator + "elegant" + File.separator + ".ThemeResources";
                    File newResourcesDir = new File(newResources);
                    FileUtils.copyTree(oldResourcesDir, newResourcesDir);
                }
                String oldWallpaperResources = oldPath + File.separator + "elegant" + File.separator + ".WallpaperResources";
                File oldWallpaperResourcesDir = new File(oldWallpaperResources);
                if (oldWallpaperResourcesDir.exists()) {
                    String newWallpaperResources = newPath + File.separator + "elegant" + File.separator + ".WallpaperResources";
                    File newWallpaperResourcesDir = new File(newWallpaperResources);
                    FileUtils.copyTree(oldWallpaperResourcesDir, newWallpaperResourcesDir);
                }
                String oldBackups = oldPath + File.separator + "backups2";
                File oldBackupsDir = new File(oldBackups);
                if (oldBackupsDir.exists()) {
                    String newBackups = newPath + File.separator + "backups2";
                    File newBackupsDir = new File(newBackups);
                    FileUtils.copyTree(oldBackupsDir, newBackupsDir);
                }
            }
            Log.d("ThemeDirMove", "tryMoveDir end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
