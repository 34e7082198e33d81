/*
 * Rebuilds CategoryInfo from a Parcel through its Parcel constructor and allocates CategoryInfo
 * arrays; CategoryInfo publishes it as CREATOR.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CategoryInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CategoryInfo[size];
    }
}
