package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An icon of the home screen: what it shows, the intent it starts and, once placed on a page, its
 * page (counted from the first page of icons) and cell.
 */
public class ItemInfo {
    public int screenId = -1;
    public int cellX;
    public int cellY;
    public CharSequence title;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    public ComponentName componentName;
    public Intent intent;

    public ComponentName getTargetComponent() {
        return componentName != null ? componentName : (intent != null ? intent.getComponent() : null);
    }
}
