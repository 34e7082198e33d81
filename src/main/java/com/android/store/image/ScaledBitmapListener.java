/*
 * Reacts to a finished preview image load by fitting the bitmap to the screen height and centering
 * it horizontally in a pooled PreviewImageView through its image matrix. The view's tag is
 * compared by identity with the WallpaperInfo, so a response for a view that now shows another
 * wallpaper is dropped. When fadeIn is set and the seek bar already points at this view, the
 * loading view is hidden and the seek bar is handed the view again so it can recompute its pan
 * ratio from the new width.
 */
package com.android.store.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.store.model.WallpaperInfo;
import com.android.store.widget.PreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.volley.VolleyError;
import com.android.volley.custom.FileImageLoader;
import com.brironia.u2c6.util.ScreenUtils;

/**
 * Scales the loaded bitmap to the screen height, centers it horizontally
 * and, if requested, hides the loading view and hands the preview to the seek bar
 */
public final class ScaledBitmapListener implements FileImageLoader.ImageListener {
    private PreviewImageView target;
    private WallpaperPreviewSeekBar seekBar;
    private ImageView loadingView;
    private WallpaperInfo info;
    private boolean fadeIn = false;
    private Context context;

    public ScaledBitmapListener(Context context, PreviewImageView target,
                                WallpaperPreviewSeekBar seekBar, ImageView loadingView,
                                boolean fadeIn, WallpaperInfo info) {
        this.context = context;
        this.target = target;
        this.seekBar = seekBar;
        this.loadingView = loadingView;
        this.fadeIn = fadeIn;
        this.info = info;
    }

    @Override
    public ImageView getImageView() {
        return target;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
    }

    @Override
    public void onResponse(FileImageLoader.ImageContainer response) {
        if (response.getDrawable() != null) {
            // Proceeds only while the view still shows this wallpaper and has not already been
            // filled; inUse then records fadeIn, and the seek bar ignores touches while it is
            // false.
            if (target != null && info == target.getTag() && !target.inUse) {
                target.inUse = fadeIn;
                BitmapDrawable drawable = response.getDrawable();
                if (drawable != null) {
                    try {
                        PreviewImageView imgView = target;
                        Context context = this.context;
                        PreviewImageView viewTarget = target;
                        Bitmap bmp = drawable.getBitmap();
                        DisplayMetrics dm = context.getResources().getDisplayMetrics();
                        bmp.setDensity(dm.densityDpi);
                        int screenHeight = ScreenUtils.getScreenHeight(context);
                        // Height-fit scale: a 1080x1920 bitmap on a 1920 px tall screen gives 1.0,
                        // while one 1200 px tall gives 1.6.
                        float scale = (float) screenHeight / (float) bmp.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        float containerWidth = (float) dm.widthPixels;
                        float imgWidth = bmp.getWidth() * scale;
                        // Centers the scaled width on the screen: with width 1080 and a scaled
                        // image 3413 px wide, the shift is (1080 - 3413) / 2 = -1166.5, so equal
                        // parts overflow on each side.
                        matrix.postTranslate((containerWidth - imgWidth) / 2.0f, 0.0f);
                        viewTarget.setImageMatrix(matrix);
                        viewTarget.setImageDrawable(drawable);
                        // The scaled width is kept on the view because the seek bar's pan ratio
                        // and scroll check and the view's recenter all read it.
                        imgView.width = bmp.getWidth() * scale;
                        if (seekBar != null && seekBar.getPreview() == target && fadeIn) {
                            loadingView.clearAnimation();
                            // INVISIBLE, so the loading view keeps its space.
                            loadingView.setVisibility(View.INVISIBLE);
                            // Calling setPreview again recomputes the seek bar's scale from the
                            // width set just above.
                            seekBar.setPreview(target);
                        }
                    } catch (OutOfMemoryError outOfMem) {
                    }
                }
            }
        }
    }
}
