/*
 * Process-wide singleton that lazily builds and shares the store's loading pieces. These are a
 * JSON request queue cached under the "json" subdirectory, an image queue under "image" backed by
 * an in-memory bitmap cache and one FileImageLoader, a cached theme list, a reused toast and the
 * content provider authority. Callers bracket their use with updateUsage(true) and
 * updateUsage(false). When the count drops to zero, a CacheClearTask releases the queues, loader,
 * themes, toast and context after 2.5 seconds. The methods that create these objects rebuild them
 * on next use.
 */
package com.android.store.cache2;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.store.cache.CacheManager;
import com.android.store.image.ScaledBitmapListener;
import com.android.store.image.TagCheckedImageListener;
import com.android.store.model.ImageLoadRequest;
import com.android.store.model.ImageSource;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.widget.PreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.volley.custom.LruBitmapCache;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.Cache;
import com.android.volley.custom.CacheQueue;
import com.android.volley.custom.CachedJsonRequest;
import com.android.volley.custom.FileImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

public final class ResourceCacheManager {
	private static ResourceCacheManager sInstance = null;
	CacheQueue jsonQueue;
	CacheQueue imageQueue;
	FileImageLoader imageLoader;
	LruBitmapCache bitmapCache;
	Toast toast;
	/**
	 * Set only by init while null and cleared by CacheClearTask.
	 */
	Context context;
	private String providerAuthority;
	ArrayList<ThemeInfo> themes = null;
	private com.google.gson.Gson themeStore = null;
	/**
	 * Number of updateUsage(true) calls minus updateUsage(false) calls; CacheClearTask acts only
	 * when it is zero.
	 */
	int activeCount = 0;
	/**
	 * Shared with CacheClearTask so counter changes and teardown do not interleave.
	 */
	Object lock = new Object();

	private ResourceCacheManager() {
		this.themeStore = new com.google.gson.Gson();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ResourceCacheManager getInstance()
	{
		if (sInstance == null) {
			sInstance = new ResourceCacheManager();
		}
		return sInstance;
	}

	public final void init(Context context)
	{
		// The first context passed wins, and later calls are ignored until teardown resets the
		// field.
		if (this.context == null) {
			this.context = context;
		}
	}

	public final Context getContext()
	{
		return this.context;
	}

	public final com.google.gson.Gson getThemeStore()
	{
		return this.themeStore;
	}

	public final void showToast(Context context, int resId)
	{
		if (context != null) {
			String text = context.getString(resId);
			// One toast is kept, so repeated calls replace its text rather than creating another.
			if (this.toast == null) {
				this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				this.toast.setText(text);
			}
			this.toast.show();
		}
	}

	public final ArrayList<ThemeInfo> getThemes(Context context, boolean reload)
	{
		// Without reload the cached list object is returned as is; after teardown nulls it, the
		// next call queries again.
		if (reload || (this.themes == null)) {
			this.themes = CacheManager.queryThemes(context, (String) null, (String[]) null);
		}
		return this.themes;
	}

	public final void addJsonRequest(Context context, CachedJsonRequest request, int mode, boolean force)
	{
		if ((request != null) && (context != null)) {
			// Only modes 0, 1 and 2 enable caching, so for example mode 3 or -1 sends the request
			// uncached.
			request.setShouldCache(mode >= 0 && mode < 3);
			request.setPreferCache(force);
			// The queue is created on the first request, using that caller's context for its cache
			// directory.
			if (this.jsonQueue == null) {
				this.jsonQueue = CacheQueue.create(context, new File(StoragePaths.getCacheDir(context), "json"), 2097152);
			}
			this.jsonQueue.add(request);
		}
	}

	public final void removeJsonCache(String key)
	{
		// Before any JSON request has created the queue there is nothing to remove, so the call
		// does nothing.
		if ((key != null) && (this.jsonQueue != null)) {
			Cache cache = this.jsonQueue.getCache();
			if (cache != null) {
				cache.remove(key);
			}
		}
	}

	public final FileImageLoader getImageLoader(Context context)
	{
		// An existing loader is returned even when context is null; null comes back only when none
		// exists and no context is given.
		if (this.imageLoader != null) {
			return this.imageLoader;
		}
		if (context == null) {
			return null;
		}
		if (this.imageQueue == null) {
			this.imageQueue = CacheQueue.create(context, new File(StoragePaths.getCacheDir(context), "image"), 33554432);
		}
		if (this.bitmapCache == null) {
			this.bitmapCache = new LruBitmapCache(context);
		}
		// The loader is built over whichever queue and bitmap cache exist, so after teardown a
		// fresh queue pairs with the surviving bitmap cache.
		this.imageLoader = new FileImageLoader(this.imageQueue, this.bitmapCache);
		return this.imageLoader;
	}

	public final void loadImage(ImageSource source, RecyclingImageView view, int defaultImageId, int maxWidth, int maxHeight)
	{
		loadImage(source, view, defaultImageId, maxWidth, maxHeight, null);
	}

	public final void loadImage(ImageSource source, RecyclingImageView view, int defaultImageId, int maxWidth, int maxHeight,
			File file)
	{
		// The tag is set before any check below, so the view is retagged even when no load is
		// issued.
		view.setTag(source);
		TagCheckedImageListener listener = new TagCheckedImageListener(view, defaultImageId, 0, source.getImageUrl());
		FileImageLoader loader = getImageLoader(view.getContext());
		// This overload always uses mode 16, while the request-based overload passes the caller's
		// flags instead.
		listener.setMode(16);
		// A load is issued when the URL is valid or a local file is given, so an invalid URL still
		// loads if file is non-null.
		if ((loader != null) && (URLUtil.isValidUrl(source.getImageUrl()) || (file != null))) {
			loader.get(source.getImageUrl(), listener, maxWidth, maxHeight, file);
		}
	}

	/**
	 * Unlike the source-based overload, this one leaves the view's tag untouched.
	 */
	public final void loadImage(ImageLoadRequest request, File file, int flags)
	{
		TagCheckedImageListener listener = new TagCheckedImageListener(request.imageView, request.placeholderId,
				0, request.url);
		listener.setMode(flags);
		FileImageLoader loader = getImageLoader(request.imageView.getContext());
		if ((loader != null) && (URLUtil.isValidUrl(request.url) || (file != null))) {
			loader.get(request.url, listener, request.width, request.height, file);
		}
	}

	public final void loadWallpaperPreview(Context context, String url, File file, PreviewImageView previewView,
			WallpaperPreviewSeekBar bar, ImageView view, boolean preview, WallpaperInfo info)
	{
		ScaledBitmapListener listener = new ScaledBitmapListener(context, previewView, bar, view, preview, info);
		FileImageLoader loader = getImageLoader(context);
		if ((loader != null) && (URLUtil.isValidUrl(url) || (file != null))) {
			// Passing 0 for both bounds leaves the sizing of the result to the loader and
			// ScaledBitmapListener.
			loader.get(url, listener, 0, 0, file);
		}
	}

	public final boolean isImageCached(String url)
	{
		// Returns false until getImageLoader has built a loader.
		return (this.imageLoader != null) ? this.imageLoader.isCached(url) : false;
	}

	public final void removeBitmapCache(String url, int maxWidth, int maxHeight)
	{
		String cacheKey = null;
		if (this.imageLoader != null) {
			// The key takes the size bounds as well as the URL, so the same maxWidth and maxHeight
			// used when loading must be passed to hit the entry.
			cacheKey = FileImageLoader.cacheKey(url, maxWidth, maxHeight);
		}
		if ((cacheKey != null) && (this.bitmapCache != null)) {
			this.bitmapCache.remove(cacheKey);
		}
	}

	public final boolean downloadToFile(String resourceUrl, File file)
	{
		boolean isOK = false;
		// Returns false before the image queue exists, even though a direct download could
		// succeed.
		if ((file == null) || (this.imageQueue == null)) {
			return isOK;
		}

		Cache.Entry cacheEntry = null;
		if (this.imageQueue == null) {
			cacheEntry = null;
		} else if (this.imageQueue.getCache() == null) {
			cacheEntry = null;
		} else {
			cacheEntry = this.imageQueue.getCache().get(resourceUrl);
		}

		// Prefer the bytes already held in the image cache; otherwise download directly.
		if ((cacheEntry != null) && (cacheEntry.data != null)) {
			FileOutputStream stream = null;
			try {
				// A plain file sitting at the parent path is deleted so that mkdirs can create the
				// directory there.
				if (file.getParentFile().isFile()) {
					file.getParentFile().delete();
				}

				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				stream = new FileOutputStream(file);
				stream.write(cacheEntry.data);
				// Set only after the whole cached byte array is written, so an exception leaves
				// the result false.
				isOK = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.flush();
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		else {
			// On a cache miss, or an entry without data, the bytes are fetched over HTTP instead.
			isOK = downloadToFileDirect(resourceUrl, file);
		}
		return isOK;
	}

	/**
	 * Copies the URL's response body into targetFile in 4096-byte chunks. It returns true only
	 * when the copy finishes without an IOException or NullPointerException.
	 */
	private static boolean downloadToFileDirect(String targetUrl, File targetFile)
	{
		boolean result = false;

		URL url = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream fos = null;
		try {
			if (targetFile.exists()) {
				targetFile.delete();
			}

			url = new URL(targetUrl);
			connection = (HttpURLConnection)url.openConnection();
			// Both the read and connect timeouts are 6000 ms, so a stalled server ends in an
			// IOException and a false result.
			connection.setReadTimeout(6000);
			connection.setConnectTimeout(6000);
			connection.connect();
			input = connection.getInputStream();
			fos = new FileOutputStream(targetFile);

			byte[] buffer = new byte[4096];
			int endOfFile = -1;

			// read returns -1 at end of stream, so a 0-byte read just loops again.
			while ((endOfFile = input.read(buffer)) >= 0) {
				fos.write(buffer, 0, endOfFile);
			}
			result = true;
		} catch (IOException e) {
			result = false;
		} catch (NullPointerException e) {
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					// The file descriptor is synced so the bytes reach storage before close.
					fos.getFD().sync();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	public final void setImageQueueEnabled(boolean enabled)
	{
		if (this.imageQueue != null) {
			// This does nothing before getImageLoader has created the image queue.
			this.imageQueue.setEnabled(enabled);
		}
	}

	public final Uri getContentUri(Context context, boolean withId, int type)
	{
		String authority = getProviderAuthority(context);
		Uri uri = null;
		// Type 1 maps to the theme path and type 2 to the wallpaper path as spelled; any other
		// type yields null.
		switch (type) {
			case 1:
				uri = Uri.parse("content://" + authority + "/theme");
				break;
			case 2:
				uri = Uri.parse("content://" + authority + "/wallaper");
				break;
			default:
				break;
		}
		return (withId && (uri != null)) ? ContentUris.withAppendedId(uri, 1L) : uri;
	}

	public final String getProviderAuthority(Context context)
	{
		// The authority is built from the package name on the first call with a context and reused
		// afterwards.
		if (!TextUtils.isEmpty(this.providerAuthority)) {
			return this.providerAuthority;
		}
		if (context != null) {
			this.providerAuthority = context.getPackageName() + ".themeprovider";
			return this.providerAuthority;
		}
		return "";
	}

	// Counts active users; once none remain, queues and caches are released after a delay.
	public final void updateUsage(boolean active)
	{
		// Example: two true calls followed by two false calls bring the count to 0, and the second
		// false call schedules teardown.
		synchronized (this.lock) {
			if (active) {
				this.activeCount++;
			} else {
				this.activeCount--;
			}
		}
		if (this.activeCount == 0) {
			// A new Timer and task are created each time the count reaches zero, and the 2500 ms
			// delay lets a quick re-register cancel the effect.
			new Timer().schedule(new CacheClearTask(this), 2500L);
		}
	}
}
