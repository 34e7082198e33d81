/*
 * Like the class beside it, declares only resourceId, with another literal value.
 */
package com.android.store;

public final class ResourceIdGroupB {
    public static final int resourceId = 2131689519;
}
