/*
 * Rebuilds WallpaperCategoryInfo from a Parcel through its Parcel constructor and allocates its
 * arrays; WallpaperCategoryInfo exposes it as CREATOR.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperCategoryInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WallpaperCategoryInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperCategoryInfo[size];
    }
}
