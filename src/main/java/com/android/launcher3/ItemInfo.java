package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An icon of the home screen: what it shows and the intent it starts.
 */
public class ItemInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    public ComponentName componentName;
    public Intent intent;

    public ComponentName getTargetComponent() {
        return componentName != null ? componentName : (intent != null ? intent.getComponent() : null);
    }
}
