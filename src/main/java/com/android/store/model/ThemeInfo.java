/*
 * Describes one theme in the store. Its text, download, price and Google Play details come from
 * JSON through Gson, while audioFormat, localPath, status and createTime are set only in code. The
 * object moves between components as a Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same field order and types; it is also Serializable. Equality and hashing rest on
 * databaseId, title and author, and getImageUrl returns the thumbnail.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity of each theme item.
 *
 */
public class ThemeInfo implements Parcelable, ImageSource, Serializable {
    @Expose
    @SerializedName(value = "id")
    /** ThemeInfo id. */
    public String id = "";

    @Expose
    @SerializedName(value = "title")
    /** ThemeInfo title. */
    public String title = "";

    @Expose
    @SerializedName(value = "thumbnail")
    /** ThemeInfo thumbnail url. */
    public String thumbnail = "";

    @Expose
    @SerializedName(value = "description")
    /** ThemeInfo description. */
    public String description = "";

    @Expose
    @SerializedName(value = "author")
    /** Author of this theme. */
    public String author = "";

    @Expose
    @SerializedName(value = "category")
    /** Theme category. */
    public String category = "";

    @Expose
    @SerializedName(value = "tag")
    /** The tag describing this theme. */
    public String tag = "";

    @Expose
    @SerializedName(value = "downloads")
    /** Downloads count of this ThemeInfo. */
    public String downloads = "";

    @Expose
    @SerializedName(value = "url")
    /** Url of this theme. */
    public String url = "";

    @Expose
    @SerializedName(value = "size")
    /** Size. */
    public String size = "";
    
    @Expose
    @SerializedName(value = "sizeStr")
    /** Size string. */
    public String sizeStr = "";
    
    /**
     * A new object starts with an empty list, not null.
     */
    @Expose
    @SerializedName(value = "previews")
    /** Preview image's url list */
    public List<ThemeInfo$Preview> previews = new ArrayList<ThemeInfo$Preview>();

    /**
     * The price and the Google Play flags are strings, so the defaults "0.00" and "false" are
     * text; when Gson builds the object through the no-arg constructor, any key missing from the
     * JSON keeps these defaults.
     */
    @Expose
    @SerializedName(value = "price")
    /** ThemeInfo's price. */
    public String price = "0.00";
    
    @Expose
    @SerializedName(value = "inGooglePlay")
    /** Whether this resource have an entry in Google Play. */
    public String inGooglePlay = "false";
    
    @Expose
    @SerializedName(value = "jumpToGooglePlayTemp")
    /** Whether to jump to Google Play. */
    public String jumpToGooglePlayTemp = "false";
    
    @Expose
    @SerializedName(value = "googlePlayUrl")
    /** The Google Play url. */
    public String googlePlayUrl = "invalid_url";
    
    @Expose
    @SerializedName(value = "recommendTime")
    public String recommendTime = "0";
    
    /**
     * The JSON key _id fills databaseId, and orderNum below fills sortOrder; databaseId is the
     * first field that equals and hashCode compare.
     */
    @Expose
    @SerializedName(value = "_id")
    public String databaseId = "";
    
    @Expose
    @SerializedName(value = "orderNum")
    public String sortOrder = "";
    
    public String audioFormat = "AMR";
    
    public String localPath = null;
    
    /** Status of this ThemeInfo, 0 by default. */
    public int status = 0;
    
    /**
     * Set to the current time when the object is built; the Parcel constructor then overwrites it
     * with the sender's value, so a copy keeps the original time.
     */
    public long createTime = System.currentTimeMillis();

    public static final Parcelable.Creator<ThemeInfo> CREATOR = new ThemeInfoCreator();

    public ThemeInfo() {
    }

    public ThemeInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.description = in.readString();
        this.author = in.readString();
        this.category = in.readString();
        this.tag = in.readString();
        this.downloads = in.readString();
        this.url = in.readString();
        this.size = in.readString();
        this.sizeStr = in.readString();
        // This read pairs with writeList, and the class loader lets the Parcel find
        // ThemeInfo$Preview when it rebuilds each element.
        this.previews = in.readArrayList(ThemeInfo$Preview.class.getClassLoader());
        this.price = in.readString();
        this.inGooglePlay = in.readString();
        // The reads go inGooglePlay, googlePlayUrl, jumpToGooglePlayTemp, which matches
        // writeToParcel rather than the field declarations; swapping any two reads would put
        // values into the wrong fields.
        this.googlePlayUrl = in.readString();
        this.jumpToGooglePlayTemp = in.readString();

        this.recommendTime = in.readString();
        this.databaseId = in.readString();
        this.sortOrder = in.readString();
        this.audioFormat = in.readString();
        this.localPath = in.readString();
        // readInt and readLong match the writeInt and writeLong calls at the end of writeToParcel.
        this.status = in.readInt();
        this.createTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.description);
        dest.writeString(this.author);
        dest.writeString(this.category);
        dest.writeString(this.tag);
        dest.writeString(this.downloads);
        dest.writeString(this.url);
        dest.writeString(this.size);
        dest.writeString(this.sizeStr);
        dest.writeList(this.previews);
        dest.writeString(this.price);
        dest.writeString(this.inGooglePlay);
        dest.writeString(this.googlePlayUrl);
        dest.writeString(this.jumpToGooglePlayTemp);
        dest.writeString(this.recommendTime);
        dest.writeString(this.databaseId);
        dest.writeString(this.sortOrder);
        dest.writeString(this.audioFormat);
        dest.writeString(this.localPath);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
    }
    
    @Override
    public boolean equals(Object o) {
        // For example, two items with databaseId "7", title "Sea" and author "Ann" are equal even
        // when their urls or prices differ.
        boolean result = o instanceof ThemeInfo
                && TextUtils.equals(databaseId, ((ThemeInfo) o).databaseId)
                && TextUtils.equals(title, ((ThemeInfo) o).title)
                && TextUtils.equals(author, ((ThemeInfo) o).author);
        return result;
    }
    
    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal items get the same hash.
        int result = (databaseId + title + author).hashCode();
        return result;
    }

    @Override
    public final String getImageUrl() {
        return thumbnail;
    }

}
