/*
 * Wraps the url of one theme preview image so that Gson can parse it, a Parcel can carry it, Java
 * can serialize it, and ImageSource users can read it. Only the url string goes into the Parcel,
 * and ThemeInfo keeps a list of these objects.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Theme preview path.
 *
 */
public class ThemeInfo$Preview implements Parcelable, ImageSource, Serializable {
    @Expose
    @SerializedName(value = "url")
    /** Preview image's url. */
    public String url;

    public static final Parcelable.Creator<ThemeInfo$Preview> CREATOR = new ThemePreviewCreator();
    
    public ThemeInfo$Preview(String url) {
        this.url = url;
    }

    /**
     * The url stays null here until Gson or a caller sets it.
     */
    public ThemeInfo$Preview() {
    }

    public ThemeInfo$Preview(Parcel in) {
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    @Override
    public final String getImageUrl() {
        return url;
    }
}
