package com.yanzhenjie.permission;

/**
 * Stand-in for the permission library's action callback (the library is not served by any
 * registry; the app calls it under these short names). ʻ gets the list of permissions the
 * request ended with.
 */
public interface u2bb_2 {
    void ʻ(Object result);
}
