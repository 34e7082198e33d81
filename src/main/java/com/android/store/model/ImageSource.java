package com.android.store.model;

/**
 * An item that provides an image url.
 * 
 */
public interface ImageSource {
    /**
     * Gets the image url.
     */
    public String getImageUrl();
}
