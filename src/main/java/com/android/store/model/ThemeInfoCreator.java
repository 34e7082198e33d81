/*
 * Rebuilds ThemeInfo from a Parcel through its Parcel constructor and allocates ThemeInfo arrays
 * for ThemeInfo.CREATOR.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ThemeInfo(parcel);
    }

    public final Object[] newArray(int i) {
        return new ThemeInfo[i];
    }
}
