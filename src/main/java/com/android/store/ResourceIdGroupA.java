/*
 * Declares one public static final int, resourceId, and nothing else.
 */
package com.android.store;

public final class ResourceIdGroupA {
    public static final int resourceId = 2130968584;
}
