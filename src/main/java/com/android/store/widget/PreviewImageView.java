package com.android.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.android.volley.custom.RecyclingImageView;

import java.util.ArrayList;

/** Pooled {@link android.widget.ImageView} for showing full previews of {@link com.android.store.model.WallpaperInfo}s through an image matrix */
public final class PreviewImageView extends RecyclingImageView {
    public boolean inUse = false;
    public float width = 0;
    private float[] matrixValues = new float[9];
    /**
     * Static and shared by all callers; views stay here until releaseAll, whatever context created
     * them.
     */
    private static ArrayList<PreviewImageView> pool = new ArrayList<PreviewImageView>();

    private PreviewImageView(Context context) {
        super(context);
    }

    /**
     * Gets the last pooled PreviewImageView that has no parent,
     * or a new one added to the pool if all of them are attached, reset for reuse.
     *
     * @param aContext current context calling this method
     * @return a {@link com.android.store.widget.PreviewImageView} that is currently not attached anywhere
     */
    public static PreviewImageView obtain(Context aContext) {
        PreviewImageView returnView = null;
        // There is no break, so the last free view in the pool is returned.
        for (PreviewImageView v : pool) {
            if (v.getParent() == null) {
                returnView = v;
            }
        }
        if (returnView == null) {
            returnView = new PreviewImageView(aContext);
            // Matrix scaling lets the image matrix set by the listeners position the bitmap.
            returnView.setScaleType(ScaleType.MATRIX);
            pool.add(returnView);
        }
        // Reset so a reused view shows nothing of the previous wallpaper, matches no old tag and
        // accepts a new load.
        returnView.width = 0;
        returnView.setTag(null);
        returnView.setImageDrawable(null);
        returnView.invalidate();
        returnView.inUse = false;
        return returnView;
    }

    public final void recenter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getImageMatrix().getValues(matrixValues);
        // Left edge that centers the image: screen 1080 and width 3840 give -1380.
        float targetX = 0f + (dm.widthPixels - width) / 2;
        // Translates only when off target, and by exactly the difference.
        if (matrixValues[2] > targetX || matrixValues[2] < targetX) {
            getImageMatrix().postTranslate(targetX - matrixValues[2], 0);
            invalidate();
        }
    }

    public static void releaseAll() {
        for (PreviewImageView view : pool) {
            view.setTag(null);
            view.setImageDrawable(null);
        }
        // Clearing drops the pool's references; views still attached stay in their parents.
        pool.clear();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Any Throwable from drawing is caught so it does not leave this method.
        try { super.onDraw(canvas); } catch (Throwable t) { }
    }
}
