/*
 * Rebuilds WallpaperInfo$WallPaperType from a Parcel through its Parcel constructor and allocates
 * its arrays; WallpaperInfo's readValue call reaches it through CREATOR.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperTypeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WallpaperInfo$WallPaperType(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperInfo$WallPaperType[size];
    }
}
