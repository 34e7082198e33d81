package com.android.volley.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;

/**
 * Stand-in for the app's Volley extension image loader (not served by any registry): images come
 * from memory, else from a local file when one is given, else from the network.
 */
public class FileImageLoader {
    /** Who gets an image. */
    public interface ImageListener {
        ImageView getImageView();

        void onErrorResponse(VolleyError error);

        void onResponse(ImageContainer container);
    }

    /** A loaded image. */
    public static final class ImageContainer {
        private final BitmapDrawable drawable;

        ImageContainer(BitmapDrawable drawable) {
            this.drawable = drawable;
        }

        public BitmapDrawable getDrawable() {
            return drawable;
        }
    }

    private final RequestQueue queue;
    private final LruBitmapCache cache;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileImageLoader(RequestQueue queue, LruBitmapCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    public static String cacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    public boolean isCached(String url) {
        return cache.get(cacheKey(url, 0, 0)) != null;
    }

    public void get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight, final File file) {
        final String key = cacheKey(url, maxWidth, maxHeight);
        BitmapDrawable cached = cache.get(key);
        if (cached != null) {
            listener.onResponse(new ImageContainer(cached));
            return;
        }
        if (file != null && file.isFile()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(key, bitmap, listener);
                        }
                    });
                }
            }).start();
            return;
        }
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                deliver(key, bitmap, listener);
            }
        }, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }));
    }

    private void deliver(String key, Bitmap bitmap, ImageListener listener) {
        if (bitmap == null) {
            listener.onErrorResponse(new VolleyError("undecodable image"));
            return;
        }
        ImageView view = listener.getImageView();
        BitmapDrawable drawable = new BitmapDrawable(view != null ? view.getResources() : null, bitmap);
        cache.put(key, drawable);
        listener.onResponse(new ImageContainer(drawable));
    }
}
