/*
 * Lists the wallpapers stored on the device through loader 785 and reloads it through
 * onObservedChange. Long press puts the adapter into edit mode, and back, taps on the list, and
 * clicks leave it again. Clicking an item opens WallpaperDetailActivity with the whole list and
 * type 4 under request 330. A 331 result scrolls the list to the returned position. The delete
 * controls remove an item from the adapter, the database and storage.
 */
package com.android.store.activity.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.ResourceIdGroupG;
import com.android.store.activity.ObserverActivity;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.cache.CacheManager;
import com.android.store.model.WallpaperInfo;
import com.android.store.task.WallpaperLoaderTask;
import com.android.store.adapter.wallpaper.LocalWallpaperAdapter;
import com.brironia.u2c6.util.StatusBarUtils;

import java.util.List;

public class WallpaperLocalActivity extends ObserverActivity
        implements LoaderManager.LoaderCallbacks, GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private ListView wallpaperList;
    private LocalWallpaperAdapter adapter;
    /**
     * Mirrors the adapter's edit mode. Each place that changes it also calls setEditMode and
     * notifyDataSetChanged.
     */
    private boolean selectionMode = false;
    private GestureDetector gestureDetector;

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        List<WallpaperInfo> items = (List<WallpaperInfo>) result;
        // The loader's result is handed to the adapter's addItems each time the loader delivers.
        adapter.addItems(items);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdGroupF.resB12);
        ResourceCacheManager.getInstance().getImageLoader(this);
        wallpaperList = this.findViewById(ResourceIdGroupE.resA19);
        wallpaperList.setOnTouchListener(this);
        findViewById(ResourceIdGroupE.resA48).setOnClickListener(this);
        ((TextView) findViewById(ResourceIdGroupE.resA17)).setText(getString(ResourceIdGroupG.resC09));
        gestureDetector = new GestureDetector(getApplicationContext(), this);
        adapter = new LocalWallpaperAdapter(this);
        wallpaperList.setAdapter(adapter);
        RelativeLayout titleBar = this.findViewById(ResourceIdGroupE.resA34);
        // A positive status bar height replaces the title bar's top padding, so the title sits
        // below the status bar. Otherwise the layout padding stays.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) this);
        boolean statusBarHeightPositive = statusBarHeight > 0;
        if (statusBarHeightPositive) {
            int left = titleBar.getPaddingLeft();
            int top = statusBarHeight;
            int right = titleBar.getPaddingRight();
            int bottom = titleBar.getPaddingBottom();
            titleBar.setPadding(left, top, right, bottom);
        }
        // 785 is the same id onObservedChange restarts, so a restart replaces this loader instead
        // of adding another.
        getSupportLoaderManager()
                .initLoader(785, null, this);
    }

    @Override
    public final Uri getObservedUri() {
        // Uses the same arguments (true, 2) as the URI WallpaperDetailActivity writes rows to when
        // a download is queued.
        return ResourceCacheManager.getInstance().getContentUri(this, true, 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // In selection mode, back only leaves edit mode and is consumed, so the activity stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.selectionMode) {
            this.selectionMode = false;
            this.adapter.setEditMode(false);
            this.adapter.notifyDataSetChanged();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 330 and 331 match the request this class sends and the result the detail screen sets. A
        // missing position gives -1 and is ignored. Dividing by 3 maps a wallpaper index to a list
        // row, so position 7 scrolls to row 2.
        boolean fromDetail = requestCode == 330;
        if (fromDetail) {
            if (resultCode == 331) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    int row = position / 3;
                    this.wallpaperList.smoothScrollToPosition(row);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checked in order: the back control, then any view that is not one of the three delete
        // ids, and finally the delete controls.
        if (v.getId() == ResourceIdGroupE.resA48) {
            this.finish();
        } else if (v.getId() != ResourceIdGroupE.resA47 && v.getId() != ResourceIdGroupE.resA28
                && v.getId() != ResourceIdGroupE.resA56) {
            // A click on the list itself only ends selection mode; in selection mode, a click on
            // any other view also only ends it.
            if (v.getId() == ResourceIdGroupE.resA19) {
                if (this.selectionMode) {
                    this.selectionMode = false;
                    this.adapter.setEditMode(false);
                    this.adapter.notifyDataSetChanged();
                }
            } else if (this.selectionMode) {
                this.selectionMode = false;
                this.adapter.setEditMode(false);
                this.adapter.notifyDataSetChanged();
            } else {
                Object tag = v.getTag();
                // Views tagged with a WallpaperInfo open the detail screen. It receives the
                // adapter's whole list and type 4, which turns off loading more and switches to
                // checksum-based in-use matching.
                if (tag != null && tag instanceof WallpaperInfo) {
                    WallpaperInfo wallpaperInfo = (WallpaperInfo) tag;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("single", wallpaperInfo);
                    bundle.putParcelableArrayList("all", this.adapter.getItems());
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    intent.setClass(this, WallpaperDetailActivity.class);
                    this.startActivityForResult(intent, 330);
                }
            }
        } else {
            // The delete controls carry the item position as their tag.
            int position = (Integer) v.getTag();
            // A position at or past the current item count is ignored. Otherwise the item is
            // removed from the adapter first, then from the database and from storage, and a toast
            // confirms it.
            if (position < this.adapter.getItems().size()) {
                WallpaperInfo wallpaperInfo = this.adapter.getItems().get(position);
                if (wallpaperInfo != null) {
                    this.adapter.removeItem(position);
                    CacheManager.deleteWallpaper(this, wallpaperInfo);
                    StorageUtils.deleteWallpaperFile(this.getApplicationContext(), wallpaperInfo);
                    ResourceCacheManager.getInstance().showToast(this, ResourceIdGroupG.resC03);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Enters edit mode and returns true, which consumes the long press.
        this.selectionMode = true;
        this.adapter.setEditMode(true);
        this.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public final void onObservedChange() {
        // Reruns loader 785, so its new result reaches onLoadFinished.
        this.getSupportLoaderManager().restartLoader(785, null, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap on the list leaves selection mode; outside it the tap changes nothing.
        if (selectionMode) {
            selectionMode = false;
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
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
    public Loader<List<WallpaperInfo>> onCreateLoader(int id, Bundle args) {
        // Returns a new WallpaperLoaderTask whatever id is passed.
        return new WallpaperLoaderTask(this);
    }
}
