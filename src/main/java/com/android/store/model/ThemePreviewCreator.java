/*
 * Rebuilds ThemeInfo$Preview from a Parcel through its Parcel constructor and allocates arrays of
 * it for its CREATOR field.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemePreviewCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ThemeInfo$Preview(parcel);
    }

    public final Object[] newArray(int i) {
        return new ThemeInfo$Preview[i];
    }
}
