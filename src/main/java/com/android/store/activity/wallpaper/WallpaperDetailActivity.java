/*
 * Shows a full-screen, swipeable preview of one wallpaper in a list and lets the user download it,
 * confirm applying it, or retry loading it when offline. The list, the selected item, the list
 * type and an optional category arrive as intent extras, and the activity finishes at once if the
 * list or item is missing. Each page change updates currentIndex, refreshes the neighbouring
 * pages, the hint and the download button, and may request more items from the server. The
 * server's reply is appended to the same list through onResponse, and the loadingMore flag keeps a
 * second request from starting while one is pending. Single taps hide or show the controls through
 * the static controlsState, which onDestroy resets to VISIBLE. Back returns the current position
 * with result code 331.
 */
package com.android.store.activity.wallpaper;

import com.android.volley.custom.CachedJsonRequest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.store.ApiUrlBuilder;
import com.android.store.ResourceIdGroupA;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.ResourceIdGroupG;
import com.android.store.activity.ObserverActivity;
import com.android.store.cache2.ActivityTracker;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.cache2.ThemePreferences;
import com.android.store.cache.CacheManager;
import com.android.store.cache.WallpaperMapper;
import com.android.store.download.DownloadManager;
import com.android.store.model.WallpaperInfo;
import com.android.store.widget.DownloadButton;
import com.android.store.widget.DownloadState;
import com.android.store.widget.PreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.store.widget.WallpaperPreviewViewPager;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.MessageDialog;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.u2c6.util.StatusBarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import com.google.gson.JsonParseException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperDetailActivity extends ObserverActivity
        implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, Response.ErrorListener, Response.Listener {

    /**
     * Backing list for all pages, taken from the "all" extra. onResponse appends to it and
     * onDestroy clears it; currentIndex and page positions index into it.
     */
    ArrayList<WallpaperInfo> wallpapers;
    WallpaperPreviewViewPager viewPager;
    /**
     * Index of the wallpaper on screen. onCreate sets it with indexOf of the "single" extra and
     * onPageSelected updates it; the apply, download, retry and back-result paths all read it.
     */
    int currentIndex = 0;
    private WallpaperPagerAdapter adapter;
    private WallpaperPreviewSeekBar seekBar;
    /**
     * Page view for currentIndex as returned by the pager in refreshAdjacentPages; it is null
     * until that has run or when the pager has no view for the position.
     */
    com.android.store.widget.PreviewImageView currentPage;
    DownloadButton downloadButton;
    private ViewGroup loadingView;
    private Button retryButton;
    private ImageView hintView;
    /**
     * Value of the "type" extra. 3 adds categoryType to load-more requests, and 4, which
     * WallpaperLocalActivity sends, turns off loading more and makes in-use matching go through
     * the checksum.
     */
    private int listType = 0;
    private String categoryType;
    private GestureDetector gestureDetector;
    /**
     * True from the moment a list request is issued until onResponse or onErrorResponse runs;
     * while true, onPageSelected issues no further request.
     */
    private boolean loadingMore;
    private final static int ID_DIALOG_MESSAGE = 1001;
    /**
     * Static, so it is shared by every instance and outlives the activity; onSingleTapUp switches
     * it between HIDDEN and VISIBLE, and onDestroy sets it back to VISIBLE so the next detail
     * screen opens with its controls shown.
     */
    public static int controlsState;

    /**
     * Sets the current wallpaper as the system wallpaper and returns to the main screen.
     */
    void applyWallpaper() {
        // The checksum field is used as a file path. When it is null or points at nothing, the
        // lookup falls back to the file for the item's path under ".WallpaperResources".
        File file;
        if (this.wallpapers.get(this.currentIndex).checksum != null) {
            file = new File(this.wallpapers.get(this.currentIndex).checksum);
        } else {
            file = null;
        }
        if (file == null || !file.exists()) {
            file = StorageUtils.getResourceFile(this.getApplicationContext(), ".WallpaperResources",
                    this.wallpapers.get(this.currentIndex).path);
        }
        if (file == null) {
            ThemePreferences.clearInUseWallpaper(this);
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // If decodeBitmap, called with the screen density, returns null, the raw file bytes go to
        // WallpaperManager and the stream is closed in finally; otherwise the decoded bitmap is
        // turned back into a stream, and a null stream sets nothing.
        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
        try {
            Bitmap bitmap = StorageUtils.decodeBitmap(file, densityDpi);
            if (bitmap == null) {
                InputStream in = new FileInputStream(file);
                try {
                    wallpaperManager.setStream(in);
                } finally {
                    in.close();
                }
            } else {
                InputStream stream = StatusBarUtils.toInputStream(bitmap);
                if (stream != null) {
                    wallpaperManager.setStream(stream);
                }
            }
            // Records the prefix of the file name before its first dot, so updateDownloadButton
            // can later mark this wallpaper as in use.
            if (file != null) {
                ThemePreferences.saveInUseWallpaper(this, inUseName(file.getName()));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The main screen is started with "apply_wallpaper" set before this activity finishes, and
        // finishAllDelayed is then called on ActivityTracker.
        Intent intent = StorageUtils.getMainIntent(this);
        intent.putExtra("apply_wallpaper", true);
        this.startActivity(intent);
        this.finish();
        ActivityTracker.finishAllDelayed();
    }

    /**
     * Handles the load-more reply. loadingMore is cleared first so that every outcome, including a
     * toast or a parse error, allows the next request.
     */
    @Override
    public final void onResponse(Object response) {
        this.loadingMore = false;
        JSONObject json = (JSONObject) response;
        // The expected shape is {"data":{"paperList":[...]}}. A missing "data" object, or a
        // missing or empty "paperList", shows the resC16 toast and leaves the list as it is.
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            ResourceCacheManager.getInstance().showToast(this,
                    ResourceIdGroupG.resC16);
            return;
        }
        JSONArray array = dataJson.optJSONArray("paperList");
        if (array == null || array.length() == 0) {
            ResourceCacheManager.getInstance().showToast(this,
                    ResourceIdGroupG.resC16);
        } else {
            try {
                // The array text is parsed again with the store's Gson instance into a list of
                // WallpaperInfo. A JsonParseException is only logged, and the pages stay
                // unchanged.
                List<WallpaperInfo> wallpapers = (List<WallpaperInfo>) ResourceCacheManager.getInstance()
                        .getThemeStore().fromJson(array.toString(),
                                new WallpaperListTypeToken(this).getType());
                boolean flag = wallpapers == null || wallpapers.isEmpty();
                if (flag) {
                    ResourceCacheManager.getInstance().showToast(this,
                            ResourceIdGroupG.resC16);
                } else {
                    // New items are appended after the existing ones, so current positions keep
                    // pointing at the same wallpapers; notifyDataSetChanged lets the pager add the
                    // new pages.
                    this.wallpapers.addAll(wallpapers);
                    this.adapter.notifyDataSetChanged();
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window instance = this.getWindow();
        // The window runs full screen and may draw into the display cutout, so the preview covers
        // the whole screen.
        instance.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.allowCutoutDisplay(this);
        setContentView(ResourceIdGroupF.resB11);
        Bundle extras = this.getIntent().getExtras();
        // The activity finishes and returns early in three cases: "all" is missing, "single" is
        // missing, or "single" is not found in the list by indexOf.
        this.wallpapers = extras.getParcelableArrayList("all");
        boolean flag = this.wallpapers == null;
        if (flag) {
            this.finish();
            return;
        } else {
            WallpaperInfo single = (WallpaperInfo) extras.getParcelable("single");
            boolean type = single == null;
            if (type) {
                this.finish();
                return;
            } else {
                this.currentIndex = this.wallpapers.indexOf(single);
                boolean flag2 = this.currentIndex == -1;
                if (flag2) {
                    this.finish();
                    return;
                } else {
                    // categoryType is read only when the type is 3. For any other type it stays
                    // null, and it is passed that way to the load-more URL builder.
                    this.listType = extras.getInt("type");
                    type = this.listType == 3;
                    if (type) {
                        this.categoryType = extras.getString("categoryType");
                    }
                }
            }
        }
        this.hintView = this.findViewById(ResourceIdGroupE.resA64);
        this.setHintVisible(true);
        this.seekBar = this.findViewById(ResourceIdGroupE.resA45);
        this.seekBar.setup(this);
        this.downloadButton = this.findViewById(ResourceIdGroupE.resA38);
        Context applicationContext = this.getApplicationContext();
        this.downloadButton.setup(applicationContext, false, this, this);
        this.viewPager = this.findViewById(ResourceIdGroupE.resA18);
        // Keeps two pages on each side of the current one alive, which covers the position-1 and
        // position+1 views that refreshAdjacentPages asks for.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setOnPageChangeListener(this);
        this.adapter = new WallpaperPagerAdapter(this);
        this.viewPager.setAdapter(this.adapter);
        // Touches on the pager are sent to the gesture detector so that single taps can toggle the
        // controls.
        this.viewPager.setOnTouchListener(this);
        this.loadingView = this.findViewById(ResourceIdGroupE.resA08);
        this.retryButton = this.loadingView.findViewById(ResourceIdGroupE.resA25);
        this.retryButton.setOnClickListener(this);
        this.gestureDetector = new GestureDetector(this, this);
        // The pager is moved to the selected item before the download button is set up for that
        // same item.
        this.viewPager.setCurrentItem(this.currentIndex);
        WallpaperInfo wallpaperInfo = this.wallpapers.get(this.currentIndex);
        this.updateDownloadButton(wallpaperInfo);
        // With a navigation bar, the download button is raised by the bar height minus the value
        // dpToPx gives for 18, clamped at 0. For example, a 120 px bar and 54 px give 66 px, while
        // a 40 px bar gives 0. The seek bar's existing bottom margin grows by the same amount.
        boolean navBar = NavigationBarUtils.hasNavigationBar(this);
        if (!navBar) {
        } else {
            int navigationHeight = NavigationBarUtils.getNavigationBarHeight(this);
            if (navigationHeight <= 0) {
            } else {
                int margin = com.brironia.u2c6.util.ScreenUtils.dpToPx(this, 18.0F);
                navigationHeight -= margin;
                navigationHeight = navigationHeight < 0 ? 0 : navigationHeight;
                View view = this.downloadButton;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, navigationHeight);
                view = this.downloadButton;
                view.setLayoutParams(layoutParams);
                view = this.seekBar;
                layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int margin2 = layoutParams.bottomMargin;
                margin2 += navigationHeight;
                layoutParams.setMargins(0, 0, 0, margin2);
                view = this.seekBar;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Calls the static releaseAll on PreviewImageView and clears the list before the activity
        // is torn down.
        com.android.store.widget.PreviewImageView.releaseAll();
        if (this.wallpapers != null) {
            this.wallpapers.clear();
        }
        if (WallpaperDetailActivity.controlsState != ControlsState.VISIBLE) {
            WallpaperDetailActivity.controlsState = ControlsState.VISIBLE;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only ID_DIALOG_MESSAGE is built here: a message dialog with the resC17 text that cannot
        // be cancelled by the user. Any other id goes to the default handling.
        boolean flag = id == ID_DIALOG_MESSAGE;
        if (!flag) {
            return super.onCreateDialog(id, args);
        } else {
            MessageDialog messageDialog = new MessageDialog(this);
            String text = getString(ResourceIdGroupG.resC17);
            messageDialog.setMessage(text);
            messageDialog.setCancelable(false);
            return messageDialog;
        }
    }

    /**
     * Loads the wallpaper at index into the given page view and tags the view with its
     * WallpaperInfo. The local file is looked up the same way as in applyWallpaper.
     */
    final void bindPage(com.android.store.widget.PreviewImageView imageView, int index) {
        WallpaperInfo wallpaperInfo = this.wallpapers.get(index);
        imageView.setTag(wallpaperInfo);
        File file = null;
        if (wallpaperInfo.checksum != null) {
            file = new File(wallpaperInfo.checksum);
        }
        if (file == null || !file.exists()) {
            file = StorageUtils.getResourceFile(this, ".WallpaperResources", wallpaperInfo.path);
        }
        // With no local file and no network, nothing is loaded. If this page is the one on screen,
        // the loading view with its retry button replaces the controls.
        if (file == null || !file.exists()) {
            boolean network = StorageUtils.isNetworkConnected(this);
            if (!network) {
                if (viewPager.getCurrentItem() == index) {
                    setControlsVisible(true);
                }
                return;
            }
            // Online and not yet cached, the preview URL is loaded first with the last flag false.
            // Control then still falls through to the final call, so both loads are issued.
            boolean cached = ResourceCacheManager.getInstance().isImageCached(wallpaperInfo.path);
            if (!cached) {
                String previewUrl = StorageUtils.getPreviewUrl(wallpaperInfo);
                ResourceCacheManager.getInstance().loadWallpaperPreview(this,
                        previewUrl, null, imageView,
                        seekBar, hintView, false, wallpaperInfo);
            }
        }
        // Runs for every page that has a local file or a network connection. It passes the path
        // and the file, which may be null or missing when no local copy exists, with the flag
        // true.
        ResourceCacheManager.getInstance().loadWallpaperPreview(this,
                wallpaperInfo.path, file, imageView,
                seekBar, hintView, true, wallpaperInfo);
    }

    /**
     * The argument means the loading view is visible, not the controls. true shows the loading and
     * retry view and hides the pager, button and seek bar; false restores them and lets the seek
     * bar decide its own visibility.
     */
    private void setControlsVisible(boolean visible) {
        boolean flag = false;
        if (visible) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.viewPager.setVisibility(View.INVISIBLE);
            this.downloadButton.setVisibility(View.INVISIBLE);
            this.seekBar.setVisibility(View.INVISIBLE);
        } else {
            this.loadingView.setVisibility(View.INVISIBLE);
            this.viewPager.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.VISIBLE);
            this.seekBar.updateVisibility();
        }
        // The hint is shown only when the loading view is hidden.
        if (!visible) {
            flag = true;
        }
        this.setHintVisible(flag);
    }

    /**
     * The in-use name is the file name up to the first dot. For example "abc.def.jpg" becomes "abc",
     * and a name with no dot is kept whole. Applying saves it; updateDownloadButton matches it.
     */
    private static String inUseName(String fileName) {
        int dotIndex = fileName.indexOf(".");
        return dotIndex != -1 ? fileName.substring(0, dotIndex) : fileName;
    }

    /**
     * Chooses one of four button states: in use, downloaded, waiting, or reset.
     */
    private void updateDownloadButton(WallpaperInfo wallpaperInfo) {
        boolean downloaded = true;
        boolean equals = this.listType == 4;
        // For the local list, the item counts as in use when the stored in-use name occurs
        // anywhere inside its checksum path.
        if (equals) {
            if (ThemePreferences.getInUseWallpaper(this) != null
                    && wallpaperInfo.checksum.contains(ThemePreferences.getInUseWallpaper(this))) {
                this.downloadButton.showInUse();
            } else {
                this.downloadButton.showDownloaded();
            }
        } else {
            Context applicationContext = this.getApplicationContext();
            String path = wallpaperInfo.path;
            String storagePath = StorageUtils.getStoragePath(applicationContext);
            // Otherwise the key made from the path is searched under ".WallpaperResources", first
            // in the app's storage path and then in the external storage root. The item counts as
            // downloaded if either search finds it.
            String fileName = FileNameUtils.toKey(path);
            if (storagePath == null
                    || StorageUtils.getResourceFileInRoot(storagePath, ".WallpaperResources", fileName) == null) {
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (rootPath == null
                        || StorageUtils.getResourceFileInRoot(rootPath, ".WallpaperResources", fileName) == null) {
                    downloaded = false;
                }
            }

            if (downloaded) {
                // Downloaded items are in use when the stored name equals the key's prefix before
                // its first dot.
                if (TextUtils.equals(ThemePreferences.getInUseWallpaper(this), inUseName(fileName))) {
                    this.downloadButton.showInUse();
                } else {
                    this.downloadButton.showDownloaded();
                }
            } else {
                // For items that are not downloaded, viewCount 3 is the value the download click
                // writes while a download is queued, so the button shows waiting instead of its
                // initial state.
                int state = wallpaperInfo.viewCount;
                if (state == 3) {
                    this.downloadButton.showWaiting();
                } else {
                    this.downloadButton.reset();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIdGroupE.resA16) {
            // A new download starts only when the wallpaper is neither downloaded nor in use.
            // Otherwise a message dialog is shown, and a background task is handed the activity.
            if (this.downloadButton.getState() != DownloadState.STATE_DOWNLOADED
                    && this.downloadButton.getState() != DownloadState.STATE_IN_USE) {
                // Each failed check shows its own toast and stops: no storage, then no network,
                // then no resource directory.
                if (!StorageUtils.isStorageMounted()) {
                    ResourceCacheManager.getInstance().showToast(this, ResourceIdGroupG.resC01);
                } else if (!StorageUtils.isNetworkConnected(this)) {
                    ResourceCacheManager.getInstance().showToast(this, ResourceIdGroupG.resC25);
                } else {
                    WallpaperInfo wallpaperInfo = this.wallpapers.get(this.currentIndex);
                    String resourceDir = StorageUtils.getResourceDir(this.getApplicationContext(),
                            ".WallpaperResources");
                    if (resourceDir == null) {
                        ResourceCacheManager.getInstance().showToast(this, ResourceIdGroupG.resC19);
                    } else {
                        // viewCount 3 is set on the in-memory item and written to the content
                        // provider. The row whose only_id matches the item id is updated, or a new
                        // row is inserted when none exists. This is the value updateDownloadButton
                        // and the local list rely on.
                        this.downloadButton.showWaiting();
                        wallpaperInfo.viewCount = 3;
                        if (this != null && wallpaperInfo != null) {
                            wallpaperInfo.viewCount = 3;
                            ContentValues values = WallpaperMapper.toContentValues(wallpaperInfo, true);
                            if (values != null) {
                                Uri uri = ResourceCacheManager.getInstance().getContentUri(this, true, 2);
                                if (CacheManager.hasTheme(this, uri, wallpaperInfo.id)) {
                                    this.getContentResolver().update(uri, values, "only_id = ?",
                                            new String[]{wallpaperInfo.id});
                                } else {
                                    this.getContentResolver().insert(uri, values);
                                }
                            }
                        }
                        // The download worker is started before the path is queued into the
                        // resource directory with a callback bound to this activity and item.
                        DownloadManager.startWorker();
                        this.getApplicationContext();
                        DownloadManager.enqueue(null, wallpaperInfo.path, resourceDir,
                                new WallpaperDownloadCallback(this, wallpaperInfo));
                    }
                }
            } else {
                this.showDialog(ID_DIALOG_MESSAGE);
                new Thread(new DismissDialogTask(this)).start();
            }
        } else if (v.getId() == ResourceIdGroupE.resA50) {
            // Opens a confirmation dialog; its WallpaperConfirmListener is handed both this
            // activity and the dialog.
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(ResourceIdGroupG.resC10);
            confirmDialog.setMessage(ResourceIdGroupG.resC08);
            confirmDialog.setButtonListener(new WallpaperConfirmListener(this, confirmDialog));
            confirmDialog.show();
        } else if (v.getId() == ResourceIdGroupE.resA25 && StorageUtils.isNetworkConnected(this)) {
            this.setControlsVisible(false);
            PreviewImageView pageView = this.currentPage;
            int index = this.currentIndex;
            this.bindPage(pageView, index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stores the current position with result code 331, which WallpaperLocalActivity
        // turns into a scroll. Back is not consumed, so the default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", this.currentIndex);
            setResult(331, intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false here makes the detector report the down event as unhandled, so onTouch
     * returns false and the pager still receives it and can swipe.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are ignored while the pager is disabled, which onPageScrollStateChanged does during
        // a drag. Each accepted tap flips controlsState.
        boolean onTouchabled = this.viewPager.isEnabled();
        if (onTouchabled) {
            if (controlsState != ControlsState.HIDDEN) {
                downloadButton.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
                controlsState = ControlsState.HIDDEN;
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                seekBar.updateVisibility();
                controlsState = ControlsState.VISIBLE;
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The pager handles the event itself whenever the detector does not consume it.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float v, int pagePixel) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        // The branches exclude each other. At position 0 only the resC13 toast appears, so no load
        // starts there, even in a list of five or fewer items.
        if (position == 0) {
            ResourceCacheManager.getInstance().showToast(this,
                    ResourceIdGroupG.resC13);
        } else if (this.listType != 4 && position >= this.wallpapers.size() - 5 && !this.loadingMore) {
            if (!StorageUtils.isStorageMounted()) {
                ResourceCacheManager.getInstance().showToast(this,
                        ResourceIdGroupG.resC01);
            } else {
                // The page number is the current size divided by 6, rounded down; for example, 30
                // items give page 5. The URL is built from the last item, the list type and the
                // category.
                int page = this.wallpapers.size() / 6;
                String url;
                if (this.wallpapers == null) {
                    url = null;
                } else {
                    int size = this.wallpapers.size();
                    WallpaperInfo lastItem;
                    if (this.wallpapers != null && size != 0) {
                        lastItem = this.wallpapers.get(size - 1);
                    } else {
                        lastItem = null;
                    }
                    url = ApiUrlBuilder.buildWallpaperListUrl(lastItem,
                            this.listType, this.categoryType);
                }
                CachedJsonRequest request = new CachedJsonRequest(url, this, this);
                boolean offline = !StorageUtils.isNetworkConnected(this);
                // The flag is set before the request is added, so a page change during the request
                // cannot start another one. The offline flag is handed to addJsonRequest together
                // with the request.
                this.loadingMore = true;
                ResourceCacheManager.getInstance().addJsonRequest(this, request,
                        page, offline);
            }
        } else if (this.listType == 4 && position == this.wallpapers.size() - 1) {
            ResourceCacheManager.getInstance().showToast(this,
                    ResourceIdGroupG.resC20);
        }
        // Runs after currentIndex is updated, so currentPage and the seek bar follow the new page
        // before the hint checks currentPage.
        this.refreshAdjacentPages(this.currentIndex);
        WallpaperInfo wallpaperInfo = this.wallpapers.get(this.currentIndex);
        File file = null;
        if (wallpaperInfo.checksum != null) {
            file = new File(wallpaperInfo.checksum);
        }
        if (file == null || !file.exists()) {
            file = StorageUtils.getResourceFile(this, ".WallpaperResources",
                    wallpaperInfo.path);
        }
        // With a local file or a network connection, the hint shows unless the current page
        // reports inUse. Offline with no file, the loading view is shown instead.
        if (file != null && file.exists()) {
            boolean inUse = this.currentPage != null && this.currentPage.inUse;
            this.setHintVisible(!inUse);
        } else if (!StorageUtils.isNetworkConnected(this)) {
            this.setControlsVisible(true);
        } else {
            boolean inUse = this.currentPage != null && this.currentPage.inUse;
            this.setHintVisible(!inUse);
        }
        WallpaperInfo selected = this.wallpapers.get(this.currentIndex);
        this.updateDownloadButton(selected);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The pager is disabled only while being dragged and enabled again when settling or idle,
        // so taps during a swipe do not toggle the controls.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.viewPager.setEnabled(false);
        } else {
            this.viewPager.setEnabled(true);
        }
    }

    private void setHintVisible(boolean visible) {
        if (this.hintView != null) {
            if (visible) {
                int visibility = this.hintView.getVisibility();
                // The fade-in animation starts only when the hint is not already visible, so
                // repeated calls do not restart it. Hiding also clears any animation still
                // running.
                if (visibility != View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(
                            this.getApplicationContext(),
                            ResourceIdGroupA.resourceId);
                    this.hintView.startAnimation(animation);
                    this.hintView.setVisibility(View.VISIBLE);
                }
            } else {
                this.hintView.clearAnimation();
                this.hintView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets currentPage and calls recenter on the views one page before and one page after, when
     * they exist. The seek bar is pointed at the current page only when that view is not null.
     */
    void refreshAdjacentPages(int position) {
        this.currentPage = this.viewPager.getPageView(position);
        com.android.store.widget.PreviewImageView view = this.viewPager.getPageView(position - 1);
        if (view != null) {
            view.recenter();
        }
        view = this.viewPager.getPageView(position + 1);
        if (view != null) {
            view.recenter();
        }
        if (this.currentPage != null) {
            this.seekBar.setPreview(this.currentPage);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Clears loadingMore so a later page change can retry, and shows the same resC25 toast the
        // download click uses when there is no network.
        this.loadingMore = false;
        ResourceCacheManager.getInstance().showToast(this,
                ResourceIdGroupG.resC25);
    }
}
