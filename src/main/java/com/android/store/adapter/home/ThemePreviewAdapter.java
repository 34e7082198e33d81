/*
 * Supplies one image view per preview of a single theme, for a Gallery, sized either to fill its
 * parent or to a fixed box derived from screen height. getView builds a fresh view each time. If
 * the preview url is a valid URL, it loads through a preview cache file; otherwise it treats the
 * url as a local file path. preloadImages drops the cached bitmaps of all previews using the same
 * size keys that loading uses.
 */
package com.android.store.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupD;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.model.ThemeInfo;
import com.android.store.model.ThemeInfo$Preview;
import com.android.volley.custom.RecyclingImageView;
import com.brironia.u2c6.util.ScreenUtils;

import java.io.File;

public final class ThemePreviewAdapter extends BaseAdapter {
    private Context context;
    private ThemeInfo info = null;
    private int width, height;

    public final void preloadImages() {
        // release memory
        if (info == null || info.previews == null) {
            return;
        }
        for (ThemeInfo$Preview preview : info.previews) {
            // Arguments go in height, width order, the same order getView passes to loadImage.
            ResourceCacheManager.getInstance().removeBitmapCache(preview.url, height, width);
        }
    }

    private Gallery.LayoutParams layoutParams;

    /**
     * @param activity a referenced activity context
     * @param info the referenced theme item
     * @param fullScreen
     *            if true the preview image fits the screen otherwise preview image will not full screen
     */
    public ThemePreviewAdapter(Activity activity, ThemeInfo info, boolean fullScreen) {
        this.context = activity;
        this.info = info;
        // Full screen assigns the screen height to width and the screen width to height. The view
        // then fills its parent.
        if (fullScreen) {
            width = ScreenUtils.getScreenHeight(context);
            height = ScreenUtils.getScreenWidth(context);
            layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
        } else {
            // Sum of four dimension resources plus 64 density-scaled pixels, subtracted from the
            // screen height below.
            final int decoratorWidth = (int) (activity.getResources().getDimension(ResourceIdGroupC.resF03)
                    + activity.getResources().getDimension(ResourceIdGroupC.resF05)
                    + activity.getResources().getDimension(ResourceIdGroupC.resF07)
                    + activity.getResources().getDimension(ResourceIdGroupC.resF01)
                    + 128.0f * StorageUtils.getDensity(activity) / 2.0f);
            width = ScreenUtils.getScreenHeight(context) - decoratorWidth;
            // Width 756 gives height 756 * 424 / 756 = 424; integer division drops any fraction.
            height = width * 424 / 756;
            // Gallery.LayoutParams takes width then height, so the view is height pixels wide and
            // width pixels tall.
            layoutParams = new Gallery.LayoutParams(height, width);
        }
    }

    @Override
    public final Object getItem(int position) {
        return getPreview(position);
    }

    @Override
    public final int getCount() {
        return info != null && info.previews != null ? info.previews.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Out-of-range positions and an empty list yield a new Preview instead of throwing.
     */
    private ThemeInfo$Preview getPreview(int position) {
        final int count = info.previews.size();
        return (count != 0 && position >= 0 && position < count) ? info.previews.get(position)
                : new ThemeInfo$Preview("");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new image view is created on every call.
        RecyclingImageView image = new RecyclingImageView(context);
        image.reset();
        image.setLayoutParams(layoutParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Anything that is not a valid URL is loaded only if a file exists at that path; otherwise
        // the view is returned without an image.
        if (URLUtil.isValidUrl(getPreview(position).url)) {
            File previewFile = StorageUtils.getPreviewFile(context, info.databaseId, getPreview(position).url);
            ResourceCacheManager.getInstance().loadImage(getPreview(position), image, ResourceIdGroupD.resG02,
                    this.height, width, previewFile);
        } else {
            File file = new File(getPreview(position).url);
            if (file.exists()) {
                ResourceCacheManager.getInstance().loadImage(getPreview(position), image,
                        ResourceIdGroupD.resG02, height, width, file);
            }
        }
        return image;
    }
}
