package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.u2be.u2bc.u2bb.u2bb_2;
import com.u2be.u2bc.u2bb.u2bc;

import java.io.Serializable;

/**
 * WallpaperInfo parcels this class with writeValue, which relies on it being Parcelable with a
 * CREATOR.
 */
public class WallpaperInfo$WallPaperType implements Parcelable, Serializable {
    @u2bb_2
    @u2bc(ʻ = "name")
    public String name = "";
    @u2bb_2
    @u2bc(ʻ = "type")
    public int type = 0;

    public static final Parcelable.Creator<WallpaperInfo$WallPaperType> CREATOR = new WallpaperTypeCreator();
    
    public WallpaperInfo$WallPaperType() {
    }

    public WallpaperInfo$WallPaperType(Parcel in) {
        // Read in write order, name first and then type.
        this.name = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }
}
