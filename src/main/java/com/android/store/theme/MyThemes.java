/*
 * Shows the user's local themes in a grid and lets them be opened, applied or deleted. loadThemes
 * starts a ThemeLoader at creation and on every refreshData. Grid position 0 is the default theme
 * and position n maps to themes.get(n - 1). A long press turns on edit mode, and in that mode a
 * tap or the back key only leaves it. deleteAt turns a grid position into an uninstall or a local
 * delete. Result codes 1110 and 801 from the detail screen, started with request code 291, are
 * passed on to this activity's caller before it finishes.
 */
package com.android.store.theme;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.data.WallPaperDataLoader;
import com.android.store.model.ThemeInfoModel;
import com.android.store.url.EventTracker;
import com.android.store.url.ActivityTracker;
import com.android.store.widget.LoadingDialog2;
import com.common.util.key.KeyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyThemes extends StateActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public ThemeAdapter adapter;

    GridView gridView;

    LoadingDialog2 dialog;

    private PackageReceiver packageReceiver;

    ThemeHandler handler;

    /**
     * Backing list for the grid. Index i is reached from grid position i + 1, because position 0
     * is the default-theme tile.
     */
    List<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();

    /**
     * While true, taps and the back key only leave edit mode and refresh the adapter.
     */
    boolean editMode = false;

    /**
     * Starts true, and while it stays true a tap on position 0 only shows a toast;
     * clearDefaultTheme sets it to false.
     */
    boolean isDefaultTheme = true;

    // Shows the dialog for the item at the given grid position, creating it on first use.
    static void showDeleteDialog(MyThemes activity, int position) {
        if (activity.dialog == null) {
            activity.dialog = new LoadingDialog2(activity);
            activity.dialog.setTitle(StringIds.DIALOG_TITLE);
            activity.dialog.setMessage(StringIds.DIALOG_MESSAGE);
        }
        // The listener is replaced on every call, so the single shared dialog always confirms for
        // the latest position.
        activity.dialog.setOnConfirmListener(new DeleteConfirmListener(activity, position));
        activity.dialog.show();
    }

    /**
     * Clears the flag so a later tap on position 0 starts the default theme; always returns false.
     */
    static boolean clearDefaultTheme(MyThemes activity) {
        activity.isDefaultTheme = false;
        return false;
    }

    /**
     * Ends edit mode without notifying the adapter; always returns false.
     */
    static boolean leaveEditMode(MyThemes activity) {
        activity.editMode = false;
        return false;
    }

    @Override
    public final Uri getNotifyUri() {
        // Built with the same arguments as in ThemeActivity, and StateActivity registers its
        // content observer for this URI.
        return ThemeManager.getInstance().getUri(this, false, 291);
    }

    @Override
    public final void refreshData() {
        loadThemes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadThemes();
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.MY_THEMES);

        this.handler = new ThemeHandler(this);
        ThemeManager.getInstance().register(this);
        ThemeManager.getInstance().running.set(true);
        // Package-removed broadcasts carry a package: data URI. A filter that names no data scheme
        // would match none of them, so the scheme must be added.
        packageReceiver = new PackageReceiver(this, (byte) 0);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        localIntentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, localIntentFilter);

        ((TextView) findViewById(ViewIds.TITLE))
                .setText(StringIds.TITLE_MY_THEMES);
        findViewById(ViewIds.BACK_BUTTON).setOnClickListener(this);
        LinearLayout topBar = (LinearLayout) findViewById(ViewIds.TOP_BAR);
        int statusBarHeight = ActivityTracker.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            topBar.setPadding(topBar.getPaddingLeft(), statusBarHeight,
                    topBar.getPaddingRight(), topBar.getPaddingBottom());
        }
        findViewById(ViewIds.ACTION_BUTTON).setOnClickListener(
                new ActionClickListener(this));

        gridView = (GridView) findViewById(ViewIds.GRID_VIEW);

        adapter = new ThemeAdapter(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    private void loadThemes() {
        new ThemeLoader(this).start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.BACK_BUTTON) {
            finish();
        }
    }

    /**
     * The theme leaves the list and the grid first. Its local files are then deleted, and its
     * encoded name is broadcast under the key extra.
     */
    public final void deleteTheme(ThemeInfoModel app) {
        this.themes.remove(app);
        this.adapter.notifyDataSetChanged();
        NetworkUtil.deleteLocal(getApplicationContext(), app);
        // broadcast deletion
        Intent intent = new Intent("com.zenlanor.elegant.delete");
        intent.putExtra("key", KeyUtils.encode(app.name));
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 291 is handled. Result 1110 or 801 is handed to this activity's
        // caller, where ThemeActivity scrolls to its first tab for 1110 and finishes for 801.
        if (requestCode == 291) {
            if (resultCode == 1110
                    || resultCode == 801) {
                this.setResult(resultCode);
                finish();
            }
            return;
        }
    }

    /**
     * Looks for a preview in order: a DIY theme's own path, then the jpg under the storage root,
     * then the same jpg under external storage. A missing file, a failed decode or an
     * OutOfMemoryError falls through to a PreviewDownloader given a file under the storage path,
     * and null is returned for now.
     */
    final Bitmap loadPreview(ThemeInfoModel app) {
        File file = null;
        if ("DIY".equals(app.type)) {
            file = new File(app.path);
        }
        if (file == null || !file.exists()) {
            String root = NetworkUtil.getStorageRoot(this) + File.separator
                    + "clauncher.cyou.inc" + File.separator
                    + "elegant" + File.separator
                    + ".ThemeResources" + File.separator
                    + app.packageName + File.separator + KeyUtils.encode(
                            app.path) + ".jpg";
            file = new File(root);
        }
        if (!file.exists()) {
            String root = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator
                    + "clauncher.cyou.inc" + File.separator
                    + "elegant" + File.separator
                    + ".ThemeResources" + File.separator
                    + app.packageName + File.separator + KeyUtils.encode(
                            app.path) + ".jpg";
            file = new File(root);
        }
        if (file.exists()) {
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bmp != null) {
                    return bmp;
                }
            } catch (OutOfMemoryError e) {
            }
        }

        File d = new File(NetworkUtil.getStoragePath(this,
                ".ThemeResources") + File.separator + app.packageName
                + File.separator + KeyUtils.encode(app.path)
                + ".jpg");
        new PreviewDownloader(this, app, d).start();
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeMessages(0);
            if (this.handler.pending != null)
                this.handler.pending.clear();
        }
        if (this.packageReceiver != null) {
            unregisterReceiver(this.packageReceiver);
        }
        ThemeManager.getInstance().running.set(false);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. With edit mode on and a non-empty list, back only
        // leaves edit mode and is consumed.
        if ((paramInt == 4) && (this.editMode) && (this.themes.size() != 0)) {
            this.editMode = false;
            this.adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
            long id) {
        if (editMode) {
            editMode = false;
            adapter.notifyDataSetChanged();
            return;
        }
        // Position 0 is the default theme. While isDefaultTheme is true only a toast appears;
        // otherwise the default-theme intent is started, tracking and the wallpaper reset run, 801
        // is set as the result and the activity finishes.
        if (position == 0) {
            if (this.isDefaultTheme) {
                ThemeManager.getInstance().showToast(this,
                        StringIds.DEFAULT_THEME);
            } else {
                Intent intent = NetworkUtil.getDefaultThemeIntent(this);
                intent.putExtra("action",
                        "com.zenlanor.clauncher.theme.defaulttheme");
                try {
                    startActivity(intent);
                } catch (Exception e) {
                	// A failed start is only logged, and the tracking, reset and finish steps
                	// still run.
                	e.printStackTrace();
                }
                EventTracker.track(getApplicationContext());
                WallPaperDataLoader.reset(getApplicationContext(), null);
                setResult(801);
                finish();
                ActivityStack.finishAll();
            }
            return;
        }

        Bundle bundle = new Bundle();
        // For example, position 3 opens the details of themes.get(2) and waits for the result
        // under code 291.
        bundle.putParcelable("theme_info", this.themes.get(position - 1));
        Intent intent = new Intent(getApplicationContext(),
                ThemePreviewDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 291);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        // A long press only turns edit mode on. A repeat long press changes nothing but is still
        // consumed by returning true.
        if (!this.editMode) {
            this.editMode = true;
            this.adapter.notifyDataSetChanged();
        }
        return true;
    }

    // Installed DIY theme packages are handed to the package helper, other themes are removed locally.
    static void deleteAt(MyThemes activity, int position) {
        // A position past the list end, for example 5 with four themes, only refreshes the grid;
        // otherwise position n targets themes.get(n - 1).
        if (position > activity.themes.size()) {
            activity.adapter.notifyDataSetChanged();
        } else {
            ThemeInfoModel model = activity.themes.get(position - 1);
            String packageName = model.packageName;
            // Names without the first prefix get the second prefix added in front; for example,
            // "abc" becomes "com.zenlanor.cma.clauncher.theme.vabc".
            if (!model.packageName.startsWith("com.theme.launcher.android.")) {
                packageName = "com.zenlanor.cma.clauncher.theme.v" + model.packageName;
            }
            if (NetworkUtil.isPackageInstalled(activity, packageName) && TextUtils.equals(model.type, "DIY")) {
                NetworkUtil.uninstallPackage(activity, packageName);
            } else {
                activity.deleteTheme(model);
            }
        }
    }
}
