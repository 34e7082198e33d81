package com.yanzhenjie.permission;

import android.Manifest;

/**
 * Stand-in for the permission library's groups of dangerous permissions.
 */
public final class Permission {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
}
