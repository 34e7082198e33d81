package com.android.launcher3;

import android.content.Intent;

/**
 * An icon placed on a page or the hotseat; keyCode names a shortcut role ("clock", "dial") when
 * it has one.
 */
public class ShortcutInfo extends ItemInfo {
    public String keyCode;

    public ShortcutInfo() {
    }

    public ShortcutInfo(AppInfo info) {
        title = info.title;
        iconBitmap = info.iconBitmap;
        usingLowResIcon = info.usingLowResIcon;
        componentName = info.componentName;
        intent = new Intent(info.intent);
    }
}
