/*
 * Shows a preview of up to eight launcher app icons over the wallpaper and resizes them live as
 * the scale seek bar moves. onCreate picks the preview apps from the launcher model. It keeps only
 * apps whose resolved key is in allowedKeys, drops duplicate keys, fills the eight fixed item
 * views and sizes their cells from the screen width. Each seek bar change goes through
 * onScaleChanged, which turns the progress into a scale factor and reapplies baseIconSize times
 * that factor to every icon view. Pressing okay with a progress that differs from the stored icon
 * size opens a restart confirmation dialog, while back and reset only close the screen.
 */
package com.zenlanor.cma.clauncher.settings;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.AllAppsManager;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.DefaultBackgroundLoader;
import com.zenlanor.cma.clauncher.IconItem;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperDrawableLoader;
import com.zenlanor.cma.resolver.AppNameResolver;
import com.zenlanor.cma.util.DisplayUtils;
import com.zenlanor.elegant.widget.ElegantDialog;

import java.util.ArrayList;
import java.util.List;

public class AdjustIconSizeActivity extends CmaFragmentSupportActivity implements
        View.OnClickListener, OnScaleChangeListener {

    private ScaleSeekBar iconSizeSeekBar;
    /**
     * Resolved app keys allowed in the preview; an app whose key is empty or not in this list is
     * skipped.
     */
    private List<String> allowedKeys = new ArrayList<String>();
    /**
     * Preview apps in launcher-model order, at most eight, with one entry per app key compared
     * ignoring case.
     */
    ArrayList<IconItem> shortcutItems = new ArrayList<IconItem>();
    /**
     * The eight item views in layout order. Index i shows shortcutItems entry i, and
     * refreshItemIcons resizes all eight even when fewer apps were found.
     */
    final ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Icon edge length in pixels at scale 1, read from the icon_size_normal dimension.
     */
    private int baseIconSize;
    /**
     * Scale factor from DisplayUtils.getScale. It is 0 until the first onScaleChanged, so the
     * refreshItemIcons call inside the preview block sizes icons to 0 until onScaleChanged runs at
     * the end of onCreate.
     */
    private float scale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initWindow(this);
        setContentView(R.layout.activity_adjust_icon_size);

        findViewById(R.id.icon_size_back).setOnClickListener(this);
        findViewById(R.id.okay).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);

        iconSizeSeekBar = (ScaleSeekBar) findViewById(R.id.icon_size_seek_bar);

        allowedKeys.add("email");
        allowedKeys.add("dial");
        allowedKeys.add("camera");
        allowedKeys.add("calculator");
        allowedKeys.add("calendar");
        allowedKeys.add("clock");
        allowedKeys.add("beautify");
        allowedKeys.add("gallery");
        allowedKeys.add("setting");
        allowedKeys.add("browser");
        allowedKeys.add("music");
        allowedKeys.add("video");
        allowedKeys.add("people");

        // Falls back to the default background when no wallpaper drawable is returned, so the
        // preview still gets a backdrop.
        Drawable wallpaper = WallpaperDrawableLoader
                .getWallpaper(AdjustIconSizeActivity.this);
        if (wallpaper == null) {
            wallpaper = DefaultBackgroundLoader
                    .getBackground(AdjustIconSizeActivity.this);
        }

        findViewById(R.id.icon_size_root).setBackgroundDrawable(wallpaper);

        iconSizeSeekBar.setOnScaleChangeListener(this);

        baseIconSize = getResources().getDimensionPixelOffset(
                R.dimen.icon_size_normal);

        // Lifts the bottom bar above the navigation bar by adding the bar's height to the existing
        // bottom margin.
        if (DisplayUtils.hasNavigationBar(this)) {
            int navigationBarHeight = DisplayUtils
                    .getNavigationBarHeight(this);
            View bottomView = findViewById(R.id.bottom);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomView
                    .getLayoutParams();
            lp.bottomMargin += navigationBarHeight;
            bottomView.setLayoutParams(lp);
        }

        // The preview is built only when the launcher instance and its app list exist. Otherwise
        // itemViews stays empty, so refreshItemIcons has nothing to resize.
        if (Launcher.getInstance() != null
                && Launcher.getInstance().getModel() != null
                && Launcher.getInstance().getModel().allApps != null
                && Launcher.getInstance().getModel().allApps.items != null) {
            for (AppInfo info : Launcher.getInstance().getModel().allApps.items) {
                String appKey = AppNameResolver.INSTANCE.resolve(
                        info.getPackageName(), info.getClassName());
                if (TextUtils.isEmpty(appKey) || !allowedKeys.contains(appKey)) {
                    continue;
                }
                IconItem item = new IconItem(info);
                item.appKey = appKey;

                // Scans every earlier item without stopping early. exists turns true if any key
                // matches ignoring case, so a later app with the same key is dropped.
                boolean exists = false;
                for (IconItem item2 : shortcutItems) {
                    exists = item2.appKey.equalsIgnoreCase(item.appKey) || exists;
                }
                if (!exists) {
                    shortcutItems.add(item);
                }
                // Stops collecting once eight previews exist, matching the eight item views below.
                if (shortcutItems.size() >= 8) {
                    break;
                }
            }

            View item1 = findViewById(R.id.item1),
                    item2 = findViewById(R.id.item2), item3 = findViewById(R.id.item3), item4 = findViewById(R.id.item4), item5 = findViewById(R.id.item5), item6 = findViewById(R.id.item6), item7 = findViewById(R.id.item7), item8 = findViewById(R.id.item8);
            itemViews.add(item1);
            itemViews.add(item2);
            itemViews.add(item3);
            itemViews.add(item4);
            itemViews.add(item5);
            itemViews.add(item6);
            itemViews.add(item7);
            itemViews.add(item8);

            if (shortcutItems != null) {
                int width = DisplayUtils.getScreenWidth(this);
                // Four cells per row, with height in a 264:290 width-to-height ratio. For example,
                // a 1080-pixel screen gives 270-wide cells that are 270*290/264 = 296 pixels tall
                // after integer division.
                int cellWidth = width / 4;
                int cellHeight = cellWidth * 290 / 264;
                // Clamps to eight so itemViews.get(i) stays in range; item views past count keep
                // their layout contents.
                int count = shortcutItems.size() <= 8 ? shortcutItems.size()
                        : 8;
                for (int i = 0; i < count; i++) {
                    IconItem item = shortcutItems.get(i);
                    View view = itemViews.get(i);
                    ImageView icon = (ImageView) view
                            .findViewById(R.id.drawer_item_icon);
                    // The icon bitmap is fetched through the item from the launcher's icon cache.
                    Bitmap iconCacheBitmap = item.getIcon(Launcher
                            .getInstance().getIconCache());
                    icon.setImageBitmap(iconCacheBitmap);

                    TextView titleView = ((TextView) view
                            .findViewById(R.id.drawer_item_title));
                    titleView.setText(item.title);

                    // Replaces only the title's top padding with the drawer text padding and keeps
                    // the other three sides.
                    View title = view.findViewById(R.id.drawer_item_title);
                    int padding = getResources().getDimensionPixelSize(
                            R.dimen.cma_drawer_text_padding_top);

                    title.setPadding(title.getPaddingLeft(), padding,
                            title.getPaddingRight(), title.getPaddingBottom());
                }

                // Every one of the eight cells gets the computed size, including cells with no
                // app.
                for (View view : itemViews) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = cellWidth;
                    lp.height = cellHeight;
                    view.setLayoutParams(lp);
                }
                refreshItemIcons();
            }

        }

        // Starts from the stored icon size: onScaleChanged applies it to the icons and the seek
        // bar shows it, so okay prompts only after the user moves away from this value.
        int iconSize = AllAppsManager.getInstance().getIconSize();
        onScaleChanged(iconSize);
        iconSizeSeekBar.setProgress(iconSize);
    }

    @Override
    public void onClick(View v) {
        // Reset and back both just finish the screen. Okay compares the seek bar progress with the
        // stored size and opens the restart dialog only when they differ, handing the dialog and
        // new progress to SizeChangeConfirmListener. An unchanged progress leaves the screen open.
        switch (v.getId()) {
        case R.id.reset:
            finish();
            break;
        case R.id.icon_size_back:
            finish();
            break;
        case R.id.okay:
            int lastProgress = AllAppsManager.getInstance().getIconSize();
            final int newProgress = iconSizeSeekBar.getProgress();
            if (newProgress != lastProgress) {
                final ElegantDialog dialog = new ElegantDialog(this);
                dialog.setTitle(R.string.restart_dialog_title);
                dialog.setMessage(R.string.restart_dialog_message);
                dialog.setPositiveButtonText(R.string.restart_dialog_title);
                dialog.setPositiveButtonListener(new SizeChangeConfirmListener(
                        this, dialog, newProgress));
                dialog.show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Receives the raw seek bar progress, converts it once into the scale field, then resizes
     * every preview icon.
     */
    @Override
    public final void onScaleChanged(int scale) {
        this.scale = DisplayUtils.getScale(scale);
        refreshItemIcons();
    }

    private void refreshItemIcons() {
        for (View itemView : itemViews) {
            View icon = itemView.findViewById(R.id.drawer_item_icon);
            android.view.ViewGroup.LayoutParams lp = icon.getLayoutParams();
            // Icons stay square. For example, a base of 48 pixels at scale 1.25 gives 60, and the
            // cast drops any fraction.
            lp.width = lp.height = (int) (baseIconSize * scale);
            icon.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties both lists when the activity is destroyed; shortcutItems is null afterwards, so
        // nothing may read it after onDestroy.
        shortcutItems.clear();
        shortcutItems = null;
        itemViews.clear();
    }
}
