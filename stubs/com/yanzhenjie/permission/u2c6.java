package com.yanzhenjie.permission;

/**
 * Stand-in for the permission library's permission groups: ˊ is storage.
 */
public final class u2c6 {
    public static final String[] ˊ = Permission.STORAGE;
}
