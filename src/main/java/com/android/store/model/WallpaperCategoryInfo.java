/*
 * Holds one wallpaper category's name, type, icon url and description, filled by Gson from the
 * matching JSON keys and passed as a Parcelable. Its Parcel order is name, type, typeIcon,
 * description, which differs from CategoryInfo's order, so each class must be read back with its
 * own creator. It keeps Object's identity equality, and getImageUrl returns the icon url.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Category wallpapers
 *
 */
public class WallpaperCategoryInfo implements Parcelable, ImageSource {
    @Expose
    @SerializedName(value = "name")
    public String name = "";

    @Expose
    @SerializedName(value = "type")
    public String type = "";

    @Expose
    @SerializedName(value = "typeIcon")
    public String typeIcon = "";

    @Expose
    @SerializedName(value = "description")
    public String description = "";

    public static final Parcelable.Creator<WallpaperCategoryInfo> CREATOR = new WallpaperCategoryInfoCreator();
    
    public WallpaperCategoryInfo() {
    }

    public WallpaperCategoryInfo(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.typeIcon = in.readString();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.typeIcon);
        dest.writeString(this.description);
    }

    @Override
    public final String getImageUrl() {
        return typeIcon;
    }
}
