/*
 * Lets the user preview and pick the launcher icon size. onCreate builds a preview of up to eight
 * installed apps whose shortcut ids are in a fixed list, each cell a quarter of the screen wide,
 * over the blurred wallpaper. Moving IconAdjustSeekBar calls onIconScaleChanged, which rescales
 * every preview icon from the device profile's icon size. The save control compares the bar's
 * value with the stored factor and asks for confirmation through IconAdjustConfirmListener. The
 * wallpaper listener, registered in onCreate and removed in onDestroy, keeps the background
 * current.
 */
package com.brironia.settings;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.theme.shortcut.ShortcutConfig;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.BackgroundUtils;
import com.brironia.wallpaperblur.WallpaperListener;

import java.util.ArrayList;
import java.util.List;

public class IconAdjustActivity extends BaseFragmentActivity implements View.OnClickListener, IconScaleListener, WallpaperListener {

    /**
     * Shortcut ids that an app must map to, via ShortcutConfig, to appear in the preview; the list
     * is filled in onCreate.
     */
    private List<String> sShortcutIds = new ArrayList<String>();

    private IconAdjustSeekBar seekBar;

    /**
     * Multiplier from ActivityHelper.getScaleFactor for the current bar value; it stays 0 until
     * the first onIconScaleChanged call.
     */
    private float mIconScale;
    /**
     * Icon size in pixels from the device profile; each preview icon is mIconSizePx * mIconScale
     * square.
     */
    private int mIconSizePx;

    /**
     * Preview shortcuts in the order found, at most 8, with no two sharing a keyCode (case
     * ignored); the list is set to null in onDestroy.
     */
    ArrayList<ShortcutInfo> cachedAppShortcuts = new ArrayList<>();
    /**
     * The eight preview cells, index-matched to cachedAppShortcuts; the list stays empty when the
     * launcher model or its app list is missing.
     */
    final ArrayList<View> iconWraps = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a device profile there is no base icon size, so the screen closes before any
        // view is set up, and the return keeps the rest of onCreate from running.
        if (LauncherAppState.getInstance(this).getInvariantDeviceProfile() == null
                || LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this) == null) {
            finish();
            return;
        }

        DeviceProfile dp = LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this);

        ActivityHelper.applyWindowStyle(this, true, true, true);

        setContentView(R.layout.d);

        findViewById(R.id.ax).setOnClickListener(this);
        // The title bar shows its save image only on the screens that handle it.
        findViewById(R.id.ax).setVisibility(View.VISIBLE);
        findViewById(R.id.g5).setOnClickListener(this);

        TextView txtTitle = (TextView) findViewById(R.id.z);
        txtTitle.setText(R.string.fv);

        seekBar = (IconAdjustSeekBar) findViewById(R.id.av);

        sShortcutIds.add("email");
        sShortcutIds.add("dial");
        sShortcutIds.add("camera");
        sShortcutIds.add("calculator");
        sShortcutIds.add("calendar");
        sShortcutIds.add("clock");
        sShortcutIds.add("beautify");
        sShortcutIds.add("gallery");
        sShortcutIds.add("setting");
        sShortcutIds.add("browser");
        sShortcutIds.add("music");
        sShortcutIds.add("video");
        sShortcutIds.add("people");

        // Falls back to the theme background when no wallpaper blur is available.
        Drawable wallpaperDrawable = BackgroundDrawables.getBackground(this);
        if(wallpaperDrawable == null){
            wallpaperDrawable = BackgroundDrawables.getThemeBackground(this);
        }

        View view = findViewById(R.id.al);
        view.setBackgroundDrawable(wallpaperDrawable);
        // This registration is undone in onDestroy.
        BackgroundDrawables.addListener(this);

        seekBar.setListener(this);

        mIconSizePx = dp.iconSizePx;

        // With an on-screen navigation bar, the bottom margin of view R.id.am grows by the bar's
        // height.
        if(NavigationBarUtils.hasNavigationBar(this)){
            int statusBarHeight = NavigationBarUtils.getNavigationBarHeight(this);

            View divier = findViewById(R.id.am);
            ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams) divier.getLayoutParams();
            params.bottomMargin += statusBarHeight;
            divier.setLayoutParams(params);
        }

        if (LauncherAppState.getInstance(this).getModel() != null
                && LauncherAppState.getInstance(this).getModel().getAllAppsList() != null) {
            // collect up to 8 preview apps whose shortcut id is in the list, one per id
            ArrayList<com.android.launcher3.AppInfo> done = LauncherAppState.getInstance(this).getModel().getAllAppsList().data;
            for (com.android.launcher3.AppInfo info : done) {
                String componentNamePkg = null;
                String componentName;
                // The package comes from the app's component name, or else from its launch
                // intent's component; it stays null when neither has one.
                if (info.componentName != null && info.componentName.getPackageName() != null) {
                    componentNamePkg = info.componentName.getPackageName();
                } else if (info.intent != null) {
                    componentName = null;
                    ComponentName component = info.intent.getComponent();
                    if (component != null) {
                        componentName = component.getPackageName();
                    }
                    componentNamePkg = componentName;
                }

                componentName = null;
                // Same lookup for the class name, reusing componentName as the holder.
                if (info.componentName != null && info.componentName.getClassName() != null) {
                    componentName = info.componentName.getClassName();
                } else if (info.intent != null) {
                    String className = null;
                    ComponentName component = info.intent.getComponent();
                    if (component != null) {
                        className = component.getClassName();
                    }
                    componentName = className;
                }

                // Either part may be null here; findShortcutId maps the package and class pair to
                // a shortcut id.
                String shortcutId = ShortcutConfig.INSTANCE.findShortcutId(componentNamePkg, componentName);
                if (!TextUtils.isEmpty(shortcutId) && sShortcutIds.contains(shortcutId)) {
                    ShortcutInfo shortcut = new ShortcutInfo(info);
                    shortcut.keyCode = shortcutId;
                    // The duplicate check scans the whole list, and a later app with an id already
                    // present is dropped, so each id appears once.
                    boolean exist = false;
                    for (ShortcutInfo shortcutInfo : cachedAppShortcuts) {
                        if (shortcutInfo.keyCode.equalsIgnoreCase(shortcut.keyCode)) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        cachedAppShortcuts.add(shortcut);
                    }
                }
                // Checked after every app, so the scan ends as soon as 8 shortcuts are collected
                // and later apps are never examined.
                if (cachedAppShortcuts.size() >= 8) {
                    break;
                }
            }

            View iconWrap1 = findViewById(R.id.an);
            View iconWrap2 = findViewById(R.id.ao);
            View iconWrap3 = findViewById(R.id.ap);
            View iconWrap4 = findViewById(R.id.aq);
            View iconWrap5 = findViewById(R.id.ar);
            View iconWrap6 = findViewById(R.id.as);
            View iconWrap7 = findViewById(R.id.at);
            View iconWrap8 = findViewById(R.id.au);

            iconWraps.add(iconWrap1);
            iconWraps.add(iconWrap2);
            iconWraps.add(iconWrap3);
            iconWraps.add(iconWrap4);
            iconWraps.add(iconWrap5);
            iconWraps.add(iconWrap6);
            iconWraps.add(iconWrap7);
            iconWraps.add(iconWrap8);

            if (cachedAppShortcuts != null) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int deviceWidth = wm.getDefaultDisplay().getWidth();

                // Each cell is a quarter of the screen width, and its height keeps a 264:290
                // width-to-height ratio.
                int iconWidth = deviceWidth / 4;// 4 columns
                // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
                // iconWidth 270 and iconHeight 290 * 270 / 264 = 78300 / 264 = 296.
                int iconHeight = 290 * iconWidth / 264;

                int size = cachedAppShortcuts.size();
                if (cachedAppShortcuts.size() > 8) {
                    size = 8;
                }

                // Only cells that have a shortcut get an icon and label; when fewer than 8 were
                // found, the remaining cells keep their layout contents.
                for (int idx = 0; idx < size; idx ++) {
                    ShortcutInfo shortcutInfo = cachedAppShortcuts.get(idx);
                    View view1 = iconWraps.get(idx);

                    // When the shortcut has no bitmap yet, the icon cache fills in its title and
                    // icon first, so the image and text set below are populated.
                    if (shortcutInfo.iconBitmap == null) {
                        LauncherAppState.getInstance(this).getIconCache().getTitleAndIcon(shortcutInfo,
                                shortcutInfo.usingLowResIcon);

                    }
                    ((ImageView) view1.findViewById(R.id.aj)).setImageBitmap(shortcutInfo.iconBitmap);
                    ((TextView) view1.findViewById(R.id.ak)).setText(shortcutInfo.title);
                    View view2 = view1.findViewById(R.id.ak);
                    int lp = view2.getPaddingLeft();
                    int rp = view2.getPaddingRight();
                    int bp = view2.getPaddingBottom();
                    // The label's top padding becomes 3 px, while its left, right and bottom
                    // padding are kept.
                    view2.setPadding(lp, 3, rp, bp);
                }

                // All eight cells are resized, empty ones included, so the grid keeps its shape.
                for (View iconWrap : iconWraps) {
                    ViewGroup.LayoutParams layoutParams = iconWrap.getLayoutParams();
                    layoutParams.width = iconWidth;
                    layoutParams.height = iconHeight;
                    iconWrap.setLayoutParams(layoutParams);
                }

                // mIconScale is still 0 at this point, so the icons get their real size from the
                // onIconScaleChanged call below.
                refreshIconSizes();
            }
        }

        // The preview and the bar both start from the saved factor; the same value goes to
        // onIconScaleChanged and to seekBar.setValue.
        int current = AppPreferences.getInstance().getAppIconSizeFactor();
        onIconScaleChanged(current);
        seekBar.setValue(current);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.g5:
                finish();
                break;
            case R.id.ax:
                //current icon size factor
                int current = AppPreferences.getInstance().getAppIconSizeFactor();
                // An unchanged value just closes the screen; a different one is handed, with the
                // dialog and this activity, to IconAdjustConfirmListener.
                int target = seekBar.getValue();
                if(target != current){
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitle(R.string.ir);
                    dialog.setMessage(R.string.is);
                    dialog.setPositiveButtonText(R.string.ir);
                    dialog.setButtonListener(new IconAdjustConfirmListener(this, dialog, target));
                    dialog.show();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    public final void onIconScaleChanged(int newScale) {

        // Converts the bar value to a multiplier and reapplies it to every cell at once.
        mIconScale = ActivityHelper.getScaleFactor(newScale);

        refreshIconSizes();

    }

    private void refreshIconSizes() {

        for (View iconView : iconWraps) {
            View icon = iconView.findViewById(R.id.aj);
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            // The size is truncated to whole pixels: 144 px at a scale of 1.1 gives 158.4, so 158.
            lp.width = lp.height = (int) (mIconSizePx * mIconScale);
            icon.setLayoutParams(lp);
        }
    }

    /** A new blur replaces the old one, whose bitmap is recycled by then. */
    @Override
    public void onWallpaperChanged() {
        // Unlike onCreate, this does not fall back to the theme background.
        findViewById(R.id.al).setBackgroundDrawable(BackgroundDrawables.getBackground(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops wallpaper callbacks from reaching this destroyed activity.
        BackgroundDrawables.removeListener(this);
        cachedAppShortcuts.clear();
        // After this the list is null, so cachedAppShortcuts must not be used once the activity is
        // destroyed.
        cachedAppShortcuts = null;
        iconWraps.clear();
    }
}
