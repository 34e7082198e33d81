/*
 * Loads a finished image into a recycled image view only if the view's current tag still matches
 * the tag given when the request was made, so a late response cannot overwrite a view that has
 * been reused for another item. How the tag is read from the view depends on the mode, which the
 * caller must set before the response arrives. On an error the error resource is shown, and when
 * the response has no drawable the placeholder resource is shown instead.
 */
package com.android.store.image;

import android.widget.ImageView;

import com.android.store.model.ImageSource;
import com.android.store.model.WallpaperInfo;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.VolleyError;
import com.android.volley.custom.FileImageLoader;

/** Only sets the target image when the image's tag is
 * the same as that of the {@link android.widget.ImageView#getTag()} */
public final class TagCheckedImageListener implements FileImageLoader.ImageListener {
    private String tag;
    private RecyclingImageView view;
    private int placeholderRes;
    private int errorRes;
    /**
     * Selects how the view's tag is read in onResponse: 16 for an ImageSource, 32 for a
     * WallpaperInfo and 48 for a plain String; the default 0 matches no case.
     */
    private int mode = 0;

    public TagCheckedImageListener(RecyclingImageView view, int placeholderRes, int errorRes, String tag) {
        this.view = view;
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
        this.tag = tag;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final ImageView getImageView() {
        return view;
    }

    @Override
    public final void onErrorResponse(VolleyError err) {
        // A zero resource id means no error image, so the view is left unchanged.
        if (view != null && errorRes != 0) {
            try {
                view.setImageResource(errorRes);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    @Override
    public final void onResponse(FileImageLoader.ImageContainer response) {
        String imageSourceTag = null;
        // the mode tells what kind of object the view's tag holds
        switch (mode) {
            // Each case casts the view's tag, so the tag's type must match the mode or the cast
            // throws; any other mode leaves imageSourceTag null and nothing is shown.
            case 16:
                imageSourceTag = ((ImageSource) view.getTag()).getImageUrl();
                break;
            case 32:
                imageSourceTag = ((WallpaperInfo) view.getTag()).iconPath;
                break;
            case 48:
                imageSourceTag = (String) view.getTag();
                break;
        }

        try {
            // A null tag never matches, so the view is only updated when both sides agree.
            if (tag != null && tag.equals(imageSourceTag)) {
                if (response.getDrawable() != null) {
                    view.setImageDrawable(response.getDrawable());
                } else {
                    if (placeholderRes != 0)
                        view.setImageResource(placeholderRes);
                }
            }
        } catch (OutOfMemoryError e) {
        }
    }
}
