/*
 * Pairs a name string with an integer type code, read by Gson from the name and type keys. It goes
 * into a Parcel as a string followed by an int. WallpaperInfo writes it with writeValue and reads
 * it back through this class's CREATOR. Equality stays object identity.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WallpaperInfo$WallPaperType implements Parcelable, Serializable {
    @Expose
    @SerializedName(value = "name")
    public String name = "";
    @Expose
    @SerializedName(value = "type")
    public int type = 0;

    public static final Parcelable.Creator<WallpaperInfo$WallPaperType> CREATOR = new WallpaperTypeCreator();
    
    public WallpaperInfo$WallPaperType() {
    }

    public WallpaperInfo$WallPaperType(Parcel in) {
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
