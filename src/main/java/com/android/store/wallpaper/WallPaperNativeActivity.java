/*
 * Lists locally stored wallpapers, loaded asynchronously through a support-library loader with id
 * 785; refreshData restarts that loader. A long click puts the adapter into selection mode.
 * Several actions leave it again: the back key, a single tap on the list (detected by a
 * GestureDetector that the list's touch listener feeds), or a click on the list or on an item.
 * Outside selection mode, clicking an item opens WallPaperBrowseActivity with that unit and all
 * adapter items, and the position it returns scrolls the list. The apply, delete and preview
 * buttons share one handler that marks, saves, reports and tracks the item.
 */
package com.android.store.wallpaper;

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

import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.data.WallPaperDataLoader;
import com.android.store.loader.WallpaperLoader;
import com.android.store.model.WallPaperUnit;
import com.android.store.theme.StateActivity;
import com.android.store.url.ActivityTracker;
import com.android.store.url.EventTracker;
import com.android.store.wallpaper.adapter.WallPaperNativeAdapter;
import com.lib.common.codec.Su;

import java.util.ArrayList;
import java.util.List;

public class WallPaperNativeActivity extends StateActivity implements LoaderManager.LoaderCallbacks<List<WallPaperUnit>>, GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private ListView listView;
    private WallPaperNativeAdapter adapter;
    private GestureDetector gestureDetector;
    /**
     * Every change to this flag is copied into the adapter and followed by notifyDataSetChanged,
     * so the rows redraw in the new mode.
     */
    private boolean selectionMode = false;

    public WallPaperNativeActivity() {
    }

    @Override
    public Loader<List<WallPaperUnit>> onCreateLoader(int id, Bundle args) {
        return new WallpaperLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<WallPaperUnit>> loader, List<WallPaperUnit> maps) {
        // Loader results replace the adapter data. onLoaderReset leaves the old data in place.
        this.adapter.setData(maps);
    }

    @Override
    public void onLoaderReset(Loader<List<WallPaperUnit>> loader) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.nativeLayout);
        ThemeManager.getInstance().register(this);
        this.listView = (ListView) this.findViewById(ViewIds.wallpaperList);
        // Touch events on the list go to onTouch, which passes them to the gesture detector
        // created below.
        this.listView.setOnTouchListener(this);
        this.findViewById(ViewIds.backButton).setOnClickListener(this);
        ((TextView) this.findViewById(ViewIds.titleText)).setText(this.getString(StringIds.nativeTitle));
        this.gestureDetector = new GestureDetector(this.getApplicationContext(), this);
        this.adapter = new WallPaperNativeAdapter(this);
        this.listView.setAdapter(this.adapter);
        RelativeLayout layout = (RelativeLayout) this.findViewById(ViewIds.rootLayout);
        // When the status bar height is positive, it replaces the root layout's top padding so the
        // content starts below the bar. A height of zero or less keeps the existing padding.
        int k = ActivityTracker.getStatusBarHeight((Context) this);
        if (k > 0) {
            layout.setPadding(layout.getPaddingLeft(), k, layout.getPaddingRight(), layout.getPaddingBottom());

        }

        // initLoader reuses a running loader with this id if one exists. refreshData uses
        // restartLoader with the same id to throw away the old results and load again.
        this.getSupportLoaderManager().initLoader(785, (Bundle) null, this);
        EventTracker.trackEvent(this);
    }

    @Override
    public final Uri getNotifyUri() {
        return ThemeManager.getInstance().buildUri(this, true, 564);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode 4 is KEYCODE_BACK. In selection mode, back only leaves selection mode and
        // consumes the event. Otherwise the event is tracked and handled by default, which for
        // back closes the activity.
        if (keyCode == 4 && this.selectionMode) {
            this.selectionMode = false;
            this.adapter.setSelectionMode(this.selectionMode);
            this.adapter.notifyDataSetChanged();
            return true;
        } else {
            EventTracker.trackEvent(this);
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 330 with result 331 carries a position, and -1 means the extra is missing.
        // The list scrolls to the position divided by 3 with integer division, so position 7
        // scrolls to list position 2.
        if (requestCode == 330 && resultCode == 331) {
            int pos = data.getIntExtra("position", -1);
            if (pos != -1) {
                this.listView.smoothScrollToPosition(pos / 3);
            }
        }

    }

    @Override
    public void onClick(View view) {
        WallPaperUnit unit;
        // The branches are checked in order: the back button, then anything other than the three
        // action buttons, then the list, then any other view. The action buttons fall through to
        // the final else.
        if (view.getId() == ViewIds.backButton) {
            EventTracker.trackEvent(this);
            this.finish();
        } else if (view.getId() != ViewIds.applyButton && view.getId() != ViewIds.deleteButton && view.getId() != ViewIds.previewButton) {
            if (view.getId() == ViewIds.wallpaperList) {
                if (this.selectionMode) {
                    this.selectionMode = false;
                    this.adapter.setSelectionMode(this.selectionMode);
                    this.adapter.notifyDataSetChanged();
                }
            } else if (this.selectionMode) {
                this.selectionMode = false;
                this.adapter.setSelectionMode(this.selectionMode);
                this.adapter.notifyDataSetChanged();
            } else {
                // Only views whose tag is a WallPaperUnit open the browser; views with other tags
                // or no tag are ignored.
                Object tag = view.getTag();
                if (tag != null && tag instanceof WallPaperUnit) {
                    unit = (WallPaperUnit) tag;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("single", unit);
                    ArrayList thumb = this.adapter.getItems();
                    bundle.putParcelableArrayList("all", thumb);
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    intent.setClass(this, WallPaperBrowseActivity.class);
                    // Request code 330 matches the check in onActivityResult, which reads the
                    // returned position.
                    this.startActivityForResult(intent, 330);
                }
            }
        } else {
            // Action buttons carry their item index as an Integer tag. An index at or past the
            // current item count is ignored.
            int pos = (Integer) ((Integer) view.getTag());
            if (pos < this.adapter.getItems().size()) {
                unit = (WallPaperUnit) this.adapter.getItems().get(pos);
                if (unit != null) {
                    this.adapter.markItem(pos);
                    WallPaperDataLoader.saveUnit(this, unit);
                    NetworkUtil.reportUnit(this.getApplicationContext(), unit);
                    EventTracker.trackDownload(this.getApplicationContext(), Su.encodeKey(unit.key));
                    ThemeManager.getInstance().showMessage(this, StringIds.applySuccess);
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // A long click always enters selection mode. Returning true consumes the gesture, so no
        // onClick follows it.
        this.selectionMode = true;
        this.adapter.setSelectionMode(this.selectionMode);
        this.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public final void refreshData() {
        this.getSupportLoaderManager().restartLoader(785, (Bundle) null, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each list touch goes to the detector, and its result is returned. Because onDown returns
        // false, a down event is not consumed here and still reaches the list.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A single tap anywhere on the list leaves selection mode, and the tap is reported as
        // handled either way.
        if (this.selectionMode) {
            this.selectionMode = false;
            this.adapter.setSelectionMode(this.selectionMode);
            this.adapter.notifyDataSetChanged();
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }
}
