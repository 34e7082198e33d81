package com.android.launcher3.folder;

import com.android.launcher3.Launcher;

/**
 * A folder opened over the home screen. This home screen places no folders, so none is ever
 * open.
 */
public class Folder {
    public static Folder getOpen(Launcher launcher) {
        return null;
    }

    public void close(boolean animate) {
    }
}
