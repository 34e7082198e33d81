/*
 * Holds one category's name, description, type and icon url, filled by Gson from the
 * @SerializedName keys and passed between Android components as a Parcelable. The Parcel
 * constructor must read the four strings in the same order that writeToParcel writes them. Two
 * instances are equal when their name and type match, and getImageUrl hands out the icon url to
 * code that works with any ImageSource.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Category entity for all kinds of category.
 *
 */
public class CategoryInfo implements Parcelable, ImageSource {
    @Expose
    @SerializedName(value = "name")
    /** Category name. */
    public String name = "";

    @Expose
    @SerializedName(value = "description")
    /** Category description. */
    public String description = "";

    @Expose
    @SerializedName(value = "type")
    /** Category type. */
    public String type = "";

    @Expose
    @SerializedName(value = "typeIcon")
    /** Category icon url. */
    public String typeIcon = "";

    /**
     * Android looks up this static field by name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<CategoryInfo> CREATOR = new CategoryInfoCreator();
    
    public CategoryInfo() {
    }

    public CategoryInfo(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.type = in.readString();
        this.typeIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.type);
        dest.writeString(this.typeIcon);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = o instanceof CategoryInfo
                && TextUtils.equals(name, ((CategoryInfo) o).name)
                && TextUtils.equals(type, ((CategoryInfo) o).type);
        return result;
    }

    @Override
    public int hashCode() {
        // Equal objects share name and type, so the joined string and its hash match too, which
        // keeps hashCode consistent with equals.
        int result = (name + type).hashCode();
        return result;
    }

    @Override
    public final String getImageUrl() {
        return typeIcon;
    }
}
