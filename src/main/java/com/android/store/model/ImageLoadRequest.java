/*
 * Bundles the target image view with the url, requested width and height, and placeholder resource
 * id for one image load; loadState starts at 0 and is left for callers to change.
 */
package com.android.store.model;

import com.android.volley.custom.RecyclingImageView;

public final class ImageLoadRequest {
    public String url;

    public RecyclingImageView imageView;

    public int width;
    public int height;

    public int placeholderId;

    public int loadState;

    public ImageLoadRequest(RecyclingImageView view, String url, int width,
                            int height, int placeHolderId) {
        super();
        this.imageView = view;
        this.url = url;
        this.width = width;
        this.height = height;
        this.placeholderId = placeHolderId;
        this.loadState = 0;
    }
}
