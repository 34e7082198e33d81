/*
 * Shows a full-screen, swipeable preview of the wallpapers passed in the launching intent,
 * starting at the chosen one, and lets the user download, apply or report the wallpaper on screen.
 * onCreate checks the "all" list and the "single" item, sets up the pager and bottom bar, and
 * registers a local receiver for "wallpaper_preview_downloaded", which onDestroy unregisters. Page
 * changes set currentIndex, which the apply, download and back-key paths all read. Each page
 * change also preloads the neighbouring pages, refreshes the bottom bar and, near the end of the
 * list, requests more items. ʻ(Object) appends parsed items to wallpaperList, and both ʻ methods
 * clear loadingMore.
 */
package com.android.store.wallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.store.AnimationIds;
import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.data.WallPaperDataLoader;
import com.android.store.data.WallpaperContentMapper;
import com.android.store.download.WallpaperDownloader;
import com.android.store.model.WallPaperUnit;
import com.android.store.theme.AppliedNotifier;
import com.android.store.theme.StateActivity;
import com.android.store.url.ActivityTracker;
import com.android.store.url.EventTracker;
import com.android.store.url.NavBarUtils;
import com.android.store.url.ThemeUrlBuilder;
import com.android.store.widget.DownLoadItemBottom;
import com.android.store.widget.DownloadState;
import com.android.store.widget.LoadingDialog;
import com.android.store.widget.LoadingDialog2;
import com.android.store.widget.WallpaperPreviewItem;
import com.android.store.widget.WallpaperPreviewPager;
import com.android.volley.u1427u1427;
import com.android.volley.u1d62;
import com.android.volley.u2071;
import com.common.cache.key.KeyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperBrowseActivity extends StateActivity implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, u1d62, u2071 {

    /**
     * Static, so the shown or hidden state of the bottom bar lives outside any one instance.
     * onDestroy resets it to VISIBLE.
     */
    public static int bottomBarVisibility;
    private GestureDetector gestureDetector;
    /**
     * True while a next-page request is pending, so onPageSelected does not send a second one.
     * Both ʻ methods reset it.
     */
    private boolean loadingMore;
    WallpaperPreviewPager previewPager;
    private WallpaperPagerAdapter pagerAdapter;
    ArrayList<WallPaperUnit> wallpaperList;
    /**
     * Index in wallpaperList of the wallpaper on screen. It is set from the intent in onCreate and
     * then by onPageSelected.
     */
    int currentIndex = 0;
    DownLoadItemBottom bottomBar;
    WallpaperPreviewItem currentPreviewItem;
    ImageView loadingImage;
    private ViewGroup loadingLayout;
    private Button applyButton;
    /**
     * Comes from the "type" extra. Value 3 also reads a category type, and value 4 turns off
     * loading more items and changes how updateButtonState picks the bar's look.
     */
    private int openType = 0;
    private String categoryType;
    private BroadcastReceiver downloadReceiver = new PreviewReceiver(this);

    /**
     * Prefers the current unit's localPath and falls back to the cached copy under
     * ".WallpaperResources". A bitmap decoded for the screen density is passed to WallpaperManager
     * as a stream; if decoding returns null, the raw file is streamed instead. Exceptions are only
     * printed. Afterwards the main screen opens without its animation, this activity finishes and
     * AppliedNotifier.notifyApplied is called.
     */
    static void applyWallpaper(WallPaperBrowseActivity activity) {
        File wallpaperFile;
        if (activity.wallpaperList.get(activity.currentIndex).localPath != null) {
            wallpaperFile = new File(activity.wallpaperList.get(activity.currentIndex).localPath);
        } else {
            wallpaperFile = null;
        }
        if (wallpaperFile == null || !wallpaperFile.exists()) {
            wallpaperFile = NetworkUtil.getCachedFile(activity.getApplicationContext(), ".WallpaperResources",
                    activity.wallpaperList.get(activity.currentIndex).name);
        }
        if (wallpaperFile == null) {
            EventTracker.onWallpaperMissing(activity);
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        try {
            Bitmap bitmap = NetworkUtil.decodeBitmap(wallpaperFile, densityDpi);
            if (bitmap == null) {
                InputStream in = new FileInputStream(wallpaperFile);
                try {
                    wallpaperManager.setStream(in);
                } finally {
                    // Closing in finally releases the file even when setStream throws.
                    in.close();
                }
            } else {
                InputStream stream = ActivityTracker.toInputStream(bitmap);
                if (stream != null) {
                    wallpaperManager.setStream(stream);
                }
            }
            if (wallpaperFile != null) {
                // remember the applied wallpaper by its file name without extension
                String fileName = wallpaperFile.getName();
                // indexOf finds the first dot, so a file named "sky.v2.jpg" is saved as "sky".
                int dotIndex = fileName.indexOf(".");
                if (dotIndex != -1) {
                    EventTracker.saveCurrentWallpaper(activity, fileName.substring(0, dotIndex));
                } else {
                    EventTracker.saveCurrentWallpaper(activity, fileName);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = NetworkUtil.getMainIntent(activity);
        intent.putExtra("show_anim", false);
        activity.startActivity(intent);
        activity.finish();
        AppliedNotifier.notifyApplied();
    }

    /**
     * Expects a JSON reply shaped like {data:{paperList:[...]}}, parses the array with Gson into
     * WallPaperUnit items and appends them before notifying the adapter. loadingMore is cleared
     * first so a later page change can ask again. A missing data object, an empty array or an
     * empty parse result each show the no-data message and leave the list unchanged.
     */
    @Override
    public final void ʻ(Object response) {
        loadingMore = false;
        JSONObject jsonObject = (JSONObject) response;
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if ( dataObject == null ) {
            ThemeManager.getInstance().showMessage(this, StringIds.NO_DATA);
            return;
        }
        JSONArray array = dataObject.optJSONArray("paperList");
        if ( array == null || array.length() == 0 ) {
            ThemeManager.getInstance().showMessage(this, StringIds.NO_DATA);
            return;
        }
        try {
            List<WallPaperUnit> paperUnitList = (List<WallPaperUnit>) ThemeManager.getInstance().getGson().fromJson(array.toString(),
                    new PaperListTypeToken(this).getType());
            if ( paperUnitList == null || paperUnitList.isEmpty() ) {
                ThemeManager.getInstance().showMessage(this, StringIds.NO_DATA);
            } else {
                wallpaperList.addAll(paperUnitList);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent must carry the full list under "all" and the item to open under "single", and
     * indexOf must find that item in the list, which relies on equals. If any of these fails, the
     * activity finishes before any view is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityTracker.setFullScreen(this);
        setContentView(LayoutIds.WALLPAPER_BROWSE);
        WallPaperUnit readyToShow = null;
        Bundle bundle = getIntent().getExtras();
        wallpaperList = bundle.getParcelableArrayList("all");
        if (wallpaperList == null) {
           finish();
           return;
        } else {
            readyToShow = bundle.getParcelable("single");
            if ( readyToShow == null) {
                finish();
                return;
            } else {
                currentIndex = wallpaperList.indexOf(readyToShow);
                if ( currentIndex == -1 ) {
                    finish();
                    return;
                } else {
                    openType = bundle.getInt("type");
                    if ( openType == 3 ) {
                        categoryType = bundle.getString("categoryType");
                    }
                }
            }
        }
        loadingImage = (ImageView) findViewById(ViewIds.LOADING_IMAGE);
        setSpinnerVisible(true);
        bottomBar = (DownLoadItemBottom) findViewById(ViewIds.BOTTOM_BAR);
        bottomBar.bind(getApplicationContext(),false,this,this);
        previewPager = (WallpaperPreviewPager) findViewById(ViewIds.PREVIEW_PAGER);
        // Keeps two pages on each side of the current one alive, so they can be preloaded by
        // updateAdjacentPreviews.
        previewPager.setOffscreenPageLimit(2);
        previewPager.setOnPageChangeListener(this);
        pagerAdapter = new WallpaperPagerAdapter(this);
        previewPager.setAdapter(pagerAdapter);
        previewPager.setOnTouchListener(this);
        loadingLayout = (ViewGroup) findViewById(ViewIds.LOADING_LAYOUT);
        applyButton = (Button) loadingLayout.findViewById(ViewIds.LOADING_RETRY);
        applyButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, this);
        previewPager.setCurrentItem(currentIndex);
        updateButtonState(wallpaperList.get(currentIndex));
        if ( NavBarUtils.hasNavBar(this )) {
            int navBarHeight = NavBarUtils.getNavBarHeight(this);
            if ( navBarHeight > 0 ) {
                // Lifts the bottom bar above the navigation bar by that bar's height minus
                // dpToPx(18), floored at zero. For example, a 48px bar with dpToPx(18) returning
                // 27 gives a 21px bottom margin.
                int bottomMargin = (navBarHeight - ActivityTracker.dpToPx(18) );
                if ( bottomMargin < 0 )
                    bottomMargin = 0;
                RelativeLayout.LayoutParams fullScreenParam = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                fullScreenParam.setMargins(0,0,0,bottomMargin);
                bottomBar.setLayoutParams(fullScreenParam);
            }
        }
        // Registered with LocalBroadcastManager, so the receiver only gets broadcasts sent inside
        // this app's process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("wallpaper_preview_downloaded");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        WallpaperPreviewItem.releaseAll();
        if (wallpaperList != null) {
            wallpaperList.clear();
        }
        // Resets the static flag so the next instance starts with the bar shown. The receiver
        // registered in onCreate is removed below, after super.onDestroy.
        bottomBarVisibility = BottomBarState.VISIBLE;
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    /**
     * Id 1001 builds the non-cancelable loading dialog that onClick shows when applying. Every
     * other id falls through to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch ( id ) {
            case 1001:
                LoadingDialog progressDialog = new LoadingDialog(this);
                progressDialog.setMessage(getString(StringIds.LOADING));
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id , args);
        }
        return dialog;
    }

    /**
     * Tags the page with its unit, then looks for a local file in localPath and then in the
     * ".WallpaperResources" cache. With no file and no network it returns without loading,
     * switching to the retry layout only if this page is the one on screen. With no file but a
     * network, it starts a preview download unless one for the same name is already running.
     * Except for that early return, it always ends with the loadPreview call below, using whatever
     * file it found.
     */
    final void bindPreviewItem( WallpaperPreviewItem view, int position ) {
        WallPaperUnit unit = wallpaperList.get(position);
        view.setTag(unit);
        File previewFile = null;
        if ( unit.localPath != null ) {
            previewFile = new File(unit.localPath);
        }
        if ( previewFile == null || !previewFile.exists() ) {
            previewFile = NetworkUtil.getCachedFile( this, ".WallpaperResources", unit.name);
        }
        if ( previewFile == null || !previewFile.exists() ) {
            if (!NetworkUtil.isNetworkReady(this)) {
                if ( previewPager.getCurrentItem() == position ) {
                    setLoadingState(true);
                }
                return;
            }
            if ( !ThemeManager.getInstance().isDownloading(unit.name)) {
                String url = NetworkUtil.getDownloadUrl(unit);
                ThemeManager.getInstance().loadPreview(this, url, null, view, false, unit);
            }
        }
        ThemeManager.getInstance().loadPreview(this, unit.name, previewFile, view, true, unit);
    }

    /**
     * Switches between the retry layout and the pager with its bar. The spinner is shown only
     * outside the retry state.
     */
    private void setLoadingState( boolean loading ){
        if ( loading ) {
            loadingLayout.setVisibility(View.VISIBLE);
            previewPager.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            loadingLayout.setVisibility(View.INVISIBLE);
            previewPager.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        setSpinnerVisible(!loading);
    }

    /**
     * Picks one of four bar looks. For openType 4 it only checks whether localPath contains the
     * saved current-wallpaper path. Otherwise a file counts as downloaded when findCachedFile
     * finds its KeyUtils key under the app storage root or, failing that, under external storage.
     * A downloaded file whose key equals the saved wallpaper shows paused, any other downloaded
     * file shows loading, and a missing file shows disabled when status is 3 and idle otherwise.
     */
    private void updateButtonState(WallPaperUnit data) {
        if ( openType == 4 ) {
            if ( (EventTracker.getCurrentWallpaperPath(this) != null &&
                    data.localPath.contains(EventTracker.getCurrentWallpaperPath(this)))) {
                bottomBar.showPaused();
            } else {
                bottomBar.showLoading();
            }
            return;
        }
        boolean hasDownload = false;
        Context applicationContext = getApplicationContext();
        String AdFileName = data.name;
        String storage = NetworkUtil.getStorageRoot(applicationContext);
        String fileName = KeyUtils.toKey(AdFileName);

        // look in the app storage first, then in the external storage root
        if (storage != null) {
            File file = NetworkUtil.findCachedFile(storage,
                    ".WallpaperResources" , fileName);
            hasDownload = file != null;
        }
        if (!hasDownload) {
            storage = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (storage != null) {
                File file = NetworkUtil.findCachedFile(storage, ".WallpaperResources", fileName);
                hasDownload = file != null;
            }
        }
        if ( hasDownload ) {
            if (TextUtils.equals(EventTracker.getCurrentWallpaperPath(this), KeyUtils.toKey(data.name))) {
                bottomBar.showPaused();
            } else {
                bottomBar.showLoading();
            }
        } else {
            if ( data.status == 3 ) {
                bottomBar.showDisabled();
            } else {
                bottomBar.showIdle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // In the DISABLED or DONE state, the button shows dialog 1001 and runs DelayedRunnable on
        // a new thread. Any other state starts a download, but only after storage, network and a
        // storage path all check out; each failed check shows its own message and stops.
        if ( v.getId() == ViewIds.BOTTOM_APPLY_BUTTON) {
            if ( bottomBar.getState() == DownloadState.DISABLED
                    || bottomBar.getState() == DownloadState.DONE) {
                showDialog(1001);
                new Thread ( new DelayedRunnable(this) ).start();
            } else {
                if (!NetworkUtil.isStorageReady()) {
                    ThemeManager.getInstance().showMessage(this, StringIds.NO_STORAGE);
                    return;
                }
                if (!NetworkUtil.isNetworkReady(this)) {
                    ThemeManager.getInstance().showMessage(this, StringIds.NO_NETWORK);
                    return;
                }
                WallPaperUnit data = wallpaperList.get(currentIndex);

                String storagePath = NetworkUtil.getStoragePath(
                        getApplicationContext(),
                        ".WallpaperResources");
                if (storagePath == null ) {
                    ThemeManager.getInstance().showMessage(this, StringIds.STORAGE_UNAVAILABLE);
                    return;
                }
                // Stores status 3 before the download starts, updating the row with the same
                // only_id or inserting a new one. As a result, updateButtonState shows this item
                // as disabled while no file is found.
                bottomBar.showDisabled();
                data.status = 3;
                if (this != null && data != null) {
                    data.status = 3;
                    ContentValues values = WallpaperContentMapper.toContentValues(data, true);
                    if (values != null) {
                        Uri uri = ThemeManager.getInstance().getUri(this, true, 564);
                        if (WallPaperDataLoader.exists(this, uri, data.onlyId)) {
                            getContentResolver().update(uri, values, "only_id = ?", new String[]{data.onlyId});
                        } else {
                            getContentResolver().insert(uri, values);
                        }
                    }
                }
                WallpaperDownloader.init();
                getApplicationContext();
                String fileName = data.name;
                DownloadCallback callback = new DownloadCallback(this, data);
                WallpaperDownloader.download(null, fileName, storagePath, callback);
            }
        } else if ( v.getId() == ViewIds.BOTTOM_REPORT ) {
            LoadingDialog2 dialog = new LoadingDialog2(this);
            dialog.setTitle(StringIds.DIALOG_TITLE);
            dialog.setMessage(StringIds.DIALOG_MESSAGE);
            dialog.setConfirmListener(new ConfirmDialogListener(this,
                    dialog));
            dialog.show();
        } else if ( v.getId() == ViewIds.LOADING_RETRY) {
            // Retry leaves the loading layout only once the network is back, then rebinds the page
            // on screen.
            if (NetworkUtil.isNetworkReady(this)) {
                setLoadingState(false);
                bindPreviewItem(currentPreviewItem, currentIndex);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent();
            // Back hands the current position to the caller under "position" with result code 331,
            // and the default key handling still runs.
            intent.putExtra("position", currentIndex);
            setResult(331,intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress( MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * A tap toggles the bottom bar only while the pager is enabled, which is not the case during a
     * drag, and the tap is always consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if ( previewPager.isEnabled()) {
            if ( bottomBarVisibility != BottomBarState.HIDDEN ) {
                bottomBar.setVisibility(View.INVISIBLE);
                bottomBarVisibility = BottomBarState.HIDDEN;
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarVisibility = BottomBarState.VISIBLE;
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector reports a handled event, such as a single tap, the pager itself does
        // not receive that event.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Disabling the pager during a drag keeps a drag from counting as a tap in onSingleTapUp.
        if ( state == ViewPager.SCROLL_STATE_DRAGGING) {
            previewPager.setEnabled(false);
        } else {
            previewPager.setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (position == 0) {
            ThemeManager.getInstance().showMessage(this, StringIds.FIRST_PAGE);
        } else {
            // Requests more items when the selected page is among the last five and no request is
            // pending, except for openType 4. For example, with 30 items, selecting any page from
            // 25 to 29 sends a request. Page 0 only shows the first-page message.
            if (openType != 4 && position >= (wallpaperList.size() - 5) && !loadingMore) {
                if (!NetworkUtil.isStorageReady()) {
                    ThemeManager.getInstance().showMessage(this, StringIds.NO_STORAGE);
                } else {
                    // near the end of the list: request the next page after the last loaded item
                    int offset = wallpaperList.size() / 6;
                    // The offset is the list size divided by six, so 30 items give 5. The URL is
                    // built from the last loaded unit, openType and categoryType.
                    String wallpaperUrl;
                    if (wallpaperList == null) {
                        wallpaperUrl = null;
                    } else {
                        int size = wallpaperList.size();
                        WallPaperUnit lastUnit;
                        if (wallpaperList != null && size != 0) {
                            lastUnit = wallpaperList.get(size - 1);
                        } else {
                            lastUnit = null;
                        }
                        wallpaperUrl = ThemeUrlBuilder.buildUrl(lastUnit, openType, categoryType);
                    }
                    com.android.volley.u2bb.u2071 callback = new com.android.volley.u2bb.u2071(wallpaperUrl, this, this);
                    // Without a network the request is still sent, in offline mode. loadingMore is
                    // set before sending so pages selected meanwhile do not repeat the request.
                    boolean offlineMode = !NetworkUtil.isNetworkReady(this);
                    loadingMore = true;
                    ThemeManager.getInstance().requestPaperList(this,callback,offset,offlineMode);
                }
            } else if ( openType == 4 && position == wallpaperList.size() - 1 ) {
                ThemeManager.getInstance().showMessage(this, StringIds.LAST_PAGE);
            }
        }

        // This must run before the spinner choice below, because it sets currentPreviewItem, which
        // that choice reads.
        updateAdjacentPreviews(currentIndex);

        WallPaperUnit data = wallpaperList.get(currentIndex);
        File previewFile = null;
        if ( data.localPath != null ) {
            previewFile = new File( data.localPath );
        }
        if ( previewFile == null || !previewFile.exists() ) {
            previewFile = NetworkUtil.getCachedFile(this, ".WallpaperResources", data.name);
        }
        // With no local file and no network, the page switches to the retry layout. Otherwise the
        // spinner stays until currentPreviewItem reports downloaded.
        if ( previewFile == null || !previewFile.exists()) {
            if (!NetworkUtil.isNetworkReady(this)) {
                setLoadingState(true);
            } else {
                if ( currentPreviewItem != null && currentPreviewItem.downloaded ) {
                    setSpinnerVisible(false);
                } else {
                    setSpinnerVisible(true);
                }
            }
        } else {
            if ( currentPreviewItem != null && currentPreviewItem.downloaded ) {
                setSpinnerVisible(false);
            } else {
                setSpinnerVisible(true);
            }
        }
        updateButtonState(wallpaperList.get(currentIndex));
    }

    /**
     * The animation starts only when the image was not already visible, so repeated calls do not
     * restart it; hiding also clears the animation. The call does nothing while loadingImage is
     * still null.
     */
    private void setSpinnerVisible(boolean visible) {
        if (loadingImage != null) {
            if (visible) {
                if ( loadingImage.getVisibility() != View.VISIBLE ) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), AnimationIds.LOADING);
                    loadingImage.startAnimation(animation);
                    loadingImage.setVisibility(View.VISIBLE);
                }
            } else {
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores the page at position as current and calls load on the pages on either side so a swipe
     * in either direction finds them prepared. A neighbour that getPageView returns as null is
     * skipped.
     */
    private void updateAdjacentPreviews(int position) {
        currentPreviewItem = previewPager.getPageView(position);
        WallpaperPreviewItem last = previewPager.getPageView(position - 1);
        if (last != null) {
            last.load();
        }

        WallpaperPreviewItem next = previewPager.getPageView(position + 1);
        if (next != null) {
            next.load();
        }
    }

    /**
     * Clears loadingMore so the next page change can try again, then shows the no-network message.
     */
    @Override
    public final void ʻ(u1427u1427 volleyError) {
        loadingMore = false;
        ThemeManager.getInstance().showMessage(this, StringIds.NO_NETWORK);
    }
}
