/*
 * Tests whether an item's target component is in a given set. A null item never matches.
 */
package com.android.launcher3.util;

import android.content.ComponentName;
import android.os.UserHandle;

import com.android.launcher3.ItemInfo;

import java.util.HashSet;

/**
 * Selects home-screen items by the component they start.
 */
public class ItemInfoMatcher {
    private final HashSet<ComponentName> components;

    private ItemInfoMatcher(HashSet<ComponentName> components) {
        // The set is kept by reference, so changing it later changes what matches.
        this.components = components;
    }

    /**
     * Matching uses only the component, so an item of any user whose component is listed matches.
     */
    public static ItemInfoMatcher ofComponents(HashSet<ComponentName> components, UserHandle user) {
        return new ItemInfoMatcher(components);
    }

    public boolean matches(ItemInfo info) {
        return info != null && components.contains(info.getTargetComponent());
    }
}
