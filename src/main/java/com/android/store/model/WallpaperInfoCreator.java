/*
 * Rebuilds WallpaperInfo from a Parcel through its Parcel constructor and allocates WallpaperInfo
 * arrays for its CREATOR field.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WallpaperInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperInfo[size];
    }
}
