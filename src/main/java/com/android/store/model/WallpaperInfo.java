/*
 * Describes one wallpaper. Its ids, name, icon and image paths, nested WallPaperType, recommend
 * time and downloads come from JSON through Gson, while viewCount, createTime and checksum are set
 * only in code. It travels as a Parcelable, with the nested type written last as a self-describing
 * value, and it is also Serializable. Equality and hashing rest on path, which getImageUrl also
 * returns.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity of each wallpaper item.
 *
 */
public class WallpaperInfo implements Parcelable, ImageSource, Serializable {
    @Expose
    @SerializedName(value = "id")
    public String id = "";

    @Expose
    @SerializedName(value = "wallpaperId")
    public String wallpaperId = "";

    @Expose
    @SerializedName(value = "name")
    public String name = "";

    @Expose
    @SerializedName(value = "iconPath")
    public String iconPath = "";

    @Expose
    @SerializedName(value = "path")
    public String path = "";

    /**
     * Stays null when the JSON has no wallpaperType and when the Parcel constructor fails to read
     * it.
     */
    @Expose
    @SerializedName(value = "wallpaperType")
    public WallpaperInfo$WallPaperType wallpaperType = null;

    @Expose
    @SerializedName(value = "recommendTime")
    public String recommendTime = "";

    @Expose
    @SerializedName(value = "downloads")
    public String downloads = "";

    public int viewCount = 0;
    /**
     * Set to the current time when the object is built, then replaced by the sender's value when
     * the object is rebuilt from a Parcel.
     */
    public long createTime = System.currentTimeMillis();

    public String checksum;

    public static final Parcelable.Creator<WallpaperInfo> CREATOR = new WallpaperInfoCreator();
    
    public WallpaperInfo() {
    }

    public WallpaperInfo(Parcel in) {
        this.id = in.readString();
        this.wallpaperId = in.readString();
        this.name = in.readString();
        this.iconPath = in.readString();
        this.path = in.readString();
        this.recommendTime = in.readString();
        this.downloads = in.readString();
        this.viewCount = in.readInt();
        this.createTime = in.readLong();
        this.checksum = in.readString();
        // readValue returns null when a null was written, and the class loader lets it find the
        // type's creator; a failure is only logged, which leaves wallpaperType null.
        try {
            this.wallpaperType = (WallpaperInfo$WallPaperType) in
                    .readValue(WallpaperInfo$WallPaperType.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.wallpaperId);
        dest.writeString(this.name);
        dest.writeString(this.iconPath);
        dest.writeString(this.path);
        dest.writeString(this.recommendTime);
        dest.writeString(this.downloads);
        dest.writeInt(this.viewCount);
        dest.writeLong(this.createTime);
        dest.writeString(this.checksum);
        dest.writeValue(this.wallpaperType);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof WallpaperInfo) {
            // Two items with the same path, including two null paths, are equal; otherwise
            // Object.equals decides, which holds only for the same instance.
            result = TextUtils.equals(path, ((WallpaperInfo) o).path) ? true
                    : super.equals(o);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = path.hashCode();
        return result;
    }

    @Override
    public final String getImageUrl() {
        return path;
    }
}
