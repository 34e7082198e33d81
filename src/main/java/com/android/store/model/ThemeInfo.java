package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.u2be.u2bc.u2bb.u2bb_2;
import com.u2be.u2bc.u2bb.u2bc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity of each theme item.
 *
 */
public class ThemeInfo implements Parcelable, ImageSource, Serializable {
    @u2bb_2
    @u2bc(ʻ = "id")
    /** ThemeInfo id. */
    public String id = "";

    @u2bb_2
    @u2bc(ʻ = "title")
    /** ThemeInfo title. */
    public String title = "";

    @u2bb_2
    @u2bc(ʻ = "thumbnail")
    /** ThemeInfo thumbnail url. */
    public String thumbnail = "";

    @u2bb_2
    @u2bc(ʻ = "description")
    /** ThemeInfo description. */
    public String description = "";

    @u2bb_2
    @u2bc(ʻ = "author")
    /** Author of this theme. */
    public String author = "";

    @u2bb_2
    @u2bc(ʻ = "category")
    /** Theme category. */
    public String category = "";

    @u2bb_2
    @u2bc(ʻ = "tag")
    /** The tag describing this theme. */
    public String tag = "";

    @u2bb_2
    @u2bc(ʻ = "downloads")
    /** Downloads count of this ThemeInfo. */
    public String downloads = "";

    @u2bb_2
    @u2bc(ʻ = "url")
    /** Url of this theme. */
    public String url = "";

    @u2bb_2
    @u2bc(ʻ = "size")
    /** Size. */
    public String size = "";
    
    @u2bb_2
    @u2bc(ʻ = "sizeStr")
    /** Size string. */
    public String sizeStr = "";
    
    /**
     * The list starts empty rather than null, but the parcel constructor replaces it with whatever
     * list was read.
     */
    @u2bb_2
    @u2bc(ʻ = "previews")
    /** Preview image's url list */
    public List<ThemeInfo$Preview> previews = new ArrayList<ThemeInfo$Preview>();

    /**
     * Price and the Google Play flags are held as text, not numbers or booleans. Their defaults
     * stand until assigned.
     */
    @u2bb_2
    @u2bc(ʻ = "price")
    /** ThemeInfo's price. */
    public String price = "0.00";
    
    @u2bb_2
    @u2bc(ʻ = "inGooglePlay")
    /** Whether this resource have an entry in Google Play. */
    public String inGooglePlay = "false";
    
    @u2bb_2
    @u2bc(ʻ = "jumpToGooglePlayTemp")
    /** Whether to jump to Google Play. */
    public String jumpToGooglePlayTemp = "false";
    
    @u2bb_2
    @u2bc(ʻ = "googlePlayUrl")
    /** The Google Play url. */
    public String googlePlayUrl = "invalid_url";
    
    @u2bb_2
    @u2bc(ʻ = "recommendTime")
    public String recommendTime = "0";
    
    @u2bb_2
    @u2bc(ʻ = "_id")
    public String databaseId = "";
    
    @u2bb_2
    @u2bc(ʻ = "orderNum")
    public String sortOrder = "";
    
    /**
     * The fields from here on carry no key annotation, yet they still travel through the parcel
     * below.
     */
    public String audioFormat = "AMR";
    
    public String localPath = null;
    
    /** Status of this ThemeInfo, 0 by default. */
    public int status = 0;
    
    /**
     * Set when the object is built. The parcel constructor overwrites it with the sender's value,
     * so it survives a round trip.
     */
    public long createTime = System.currentTimeMillis();

    public static final Parcelable.Creator<ThemeInfo> CREATOR = new ThemeInfoCreator();

    public ThemeInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly. googlePlayUrl comes before jumpToGooglePlayTemp on
     * both sides, unlike the field order above, and moving one line on one side shifts every later
     * value.
     */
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
        // Elements are restored with the Preview class loader to match writeList, which writes
        // each item as a Parcelable value.
        this.previews = in.readArrayList(ThemeInfo$Preview.class.getClassLoader());
        this.price = in.readString();
        this.inGooglePlay = in.readString();
        this.googlePlayUrl = in.readString();
        this.jumpToGooglePlayTemp = in.readString();

        this.recommendTime = in.readString();
        this.databaseId = in.readString();
        this.sortOrder = in.readString();
        this.audioFormat = in.readString();
        this.localPath = in.readString();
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
        // Equality uses databaseId, title and author only. Every other field, including id, is
        // ignored.
        boolean result = o instanceof ThemeInfo
                && TextUtils.equals(databaseId, ((ThemeInfo) o).databaseId)
                && TextUtils.equals(title, ((ThemeInfo) o).title)
                && TextUtils.equals(author, ((ThemeInfo) o).author);
        return result;
    }
    
    @Override
    public int hashCode() {
        // Null parts concatenate as the text null, so this never throws.
        int result = (id + title + author).hashCode();
        return result;
    }

    @Override
    public final String getImageUrl() {
        // The thumbnail, not a preview, is the image this item reports.
        return thumbnail;
    }

}
