package com.android.launcher3;

import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.notification.NotificationListener;
import com.android.store.cache.CacheManager;
import com.brironia.AppPreferences;
import com.brironia.ConfirmDialogHelper;
import com.brironia.ViewInvalidator;
import com.brironia.activity.AllAppsActivity;
import com.brironia.activity.BeautyCenterEntrance;
import com.brironia.activity.WallpaperEntrance;
import com.brironia.iconsource.IconSource;
import com.brironia.menu.MenuPanel;
import com.brironia.privacy.AppListHelper;
import com.brironia.theme.ThemeBitmapCache;
import com.brironia.theme.ThemeInstaller;
import com.brironia.theme.ThemeManager;
import com.brironia.theme.shortcut.ShortcutConfig;
import com.ioslauncher.prime.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: pages of the installed apps, the hotseat under them and the all-apps list.
 * A subclass adds its own behaviour through LauncherCallbacks.
 */
public class Launcher extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /** The page left of the first one, filled by the callbacks. */
    public interface CustomContentCallbacks {
        void onShow(boolean fromResume);
        void onHide();
        void onScrollProgressChanged(float progress);
        boolean isScrollingAllowed();
    }

    /** Rate prompts are offered after this many uses of the quick-settings panel. */
    private static final int RATE_EVENT_COUNT = 5;
    /** The app's own shortcut activities answer under this request code. */
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private static Launcher sLauncher;

    protected Workspace mWorkspace;
    protected Hotseat mHotseat;
    protected AllAppsContainerView mAppsView;
    protected PopupDataProvider mPopupDataProvider;
    private LauncherCallbacks mLauncherCallbacks;
    private DeviceProfile mDeviceProfile;
    private LauncherModel mModel;
    private MenuPanel mMenuPanel;
    private float mSwipeStartX;
    private float mSwipeStartY = -1;
    /** The item whose picture is being chosen; the cropped picture comes back for it. */
    private ItemInfo mIconPickItem;
    /** Installs, updates and removals of apps while the home screen runs. */
    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    && !AppPreferences.getInstance().isAddNewAppToHome()) {
                mModel.keepOffHome(packageName);
            }
            LauncherAppState.getInstance(context).getIconCache().removeIconsForPkg(packageName);
            bindItems();
        }
    };
    private final Handler mHandler = new Handler();

    public static Launcher getLauncher() {
        return sLauncher;
    }

    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Launcher ? (Launcher) context : sLauncher;
    }

    public void setLauncherCallbacks(LauncherCallbacks callbacks) {
        mLauncherCallbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLauncher = this;
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.getModel();
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(this);
        ViewInvalidator.init(this, mDeviceProfile.iconSizePx);
        setContentView(R.layout.launcher);
        mWorkspace = (Workspace) findViewById(R.id.a4);
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mAppsView = (AllAppsContainerView) findViewById(R.id.apps_view);
        mAppsView.setNumColumns(mDeviceProfile.inv.numColumns);
        findViewById(R.id.all_apps_button).setOnClickListener(this);
        mPopupDataProvider = new PopupDataProvider(this);
        mMenuPanel = new MenuPanel(this);
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onCreate();
        }
        if (AppPreferences.getInstance().isShowAppBubbleNotification()) {
            NotificationListener.setNotificationsChangedListener(mPopupDataProvider);
        }
        // A theme the store sent along is installed before the first binding, so its icons show at once.
        applyThemeIntent(getIntent());
        bindItems();
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packages.addDataScheme("package");
        registerReceiver(mPackageReceiver, packages);
        // The first start fills the shortcut role table and asks the app's own shortcut activities
        // for the Themes, Wallpapers and All apps shortcuts, which their answers place.
        if (ShortcutConfig.INSTANCE.needsUpgrade()) {
            mModel.loadShortcutRoles();
            for (Class<?> entry : new Class<?>[] {BeautyCenterEntrance.class, WallpaperEntrance.class, AllAppsActivity.class}) {
                startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(this, entry), REQUEST_CREATE_SHORTCUT);
            }
            ShortcutConfig.INSTANCE.saveVersion();
        }
        invalidateHasCustomContentToLeft();
        updateIconTextColor();
    }

    /**
     * The store's apply intents: install a downloaded theme package, or the default theme. Returns
     * whether a theme was installed, after which the icons need binding again.
     */
    boolean applyThemeIntent(Intent intent) {
        String action = intent.getStringExtra("action");
        if ("com.brironia.theme.applytheme".equals(action)) {
            ThemeInstaller.install(this, intent.getStringExtra("ThemePackage"));
            CacheManager.markThemeStatus(this, intent.getStringExtra("only_id"));
        } else if ("com.brironia.theme.defaulttheme".equals(action)) {
            ThemeInstaller.install(this, "theme_back");
        } else {
            return false;
        }
        intent.removeExtra("action");
        ThemeManager.reloadTheme((LauncherApplication) getApplication());
        // The new theme's mat, mask and cover replace the old ones before icons are drawn again.
        ThemeBitmapCache.getInstance(this).refresh();
        checkThemeWallpaperApply();
        return true;
    }

    private void bindItems() {
        startBinding();
        List<ComponentName> hidden = AppListHelper.loadHiddenComponents();
        ArrayList<ItemInfo> items = new ArrayList<>();
        for (AppInfo app : mModel.loadAllApps().data) {
            if ((hidden == null || !hidden.contains(app.componentName)) && !mModel.isOffHome(app.componentName)) {
                items.add(new ShortcutInfo(app));
            }
        }
        int hotseatCount = Math.min(items.size(), mDeviceProfile.inv.numHotseatIcons);
        mHotseat.bindItems(items.subList(0, hotseatCount), this);
        mWorkspace.bindItems(items.subList(hotseatCount, items.size()), mModel.shortcuts, this);
        mAppsView.updateAppsForPrivacyApps();
        finishBindingItems();
    }

    public void startBinding() {
    }

    public void finishBindingItems() {
        mWorkspace.updateBadges(mPopupDataProvider);
        mHotseat.updateBadges(mPopupDataProvider);
    }

    View createShortcut(ItemInfo info) {
        BubbleTextView icon = new BubbleTextView(this, info, mDeviceProfile.iconSizePx);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setTextColor(iconTextColor());
        return icon;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_apps_button) {
            onClickAllAppsButton();
        } else if (v.getTag() instanceof ItemInfo) {
            Intent intent = ((ItemInfo) v.getTag()).intent;
            // A pinned shortcut starts through the system, which runs the shortcut's own action.
            if (intent.hasCategory("com.android.launcher3.DEEP_SHORTCUT")) {
                startShortcut(intent.getPackage(), intent.getStringExtra("shortcut_id"));
            } else {
                startActivitySafely(intent);
            }
        }
    }

    /** A long press on an icon shows its popup: the app's shortcuts and choosing the icon's picture. */
    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() instanceof ItemInfo) {
            new PopupContainer(this, (ItemInfo) v.getTag()).show(v);
            return true;
        }
        return false;
    }

    void startShortcut(String packageName, String id) {
        try {
            ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE)).startShortcut(packageName, id, null, null, Process.myUserHandle());
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts choosing a picture for the item; the subclass's image picker does the picking. */
    void pickIconPicture(ItemInfo item) {
        mIconPickItem = item;
    }

    /** The cropped picture becomes the picture of the item it was chosen for, kept in that item's own file. */
    void applyIconPicture(String path) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (mIconPickItem == null || picture == null) {
            return;
        }
        File file = LauncherAppState.getInstance(this).getIconCache().customIconFile(mIconPickItem);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!picture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        mIconPickItem = null;
        bindItems();
    }

    boolean startActivitySafely(Intent intent) {
        try {
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Opens the all-apps list, or closes it when it is open. */
    public void onClickAllAppsButton() {
        mAppsView.setVisibility(mAppsView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (mMenuPanel.isVisible()) {
            mMenuPanel.hide(true, 0);
        } else if (mAppsView.getVisibility() == View.VISIBLE) {
            mAppsView.setVisibility(View.GONE);
        }
    }

    /** MENU opens the quick-settings panel, or closes it. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mMenuPanel.isVisible()) {
                mMenuPanel.hide(true, 0);
            } else {
                mMenuPanel.show();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A swipe up from the bottom edge opens the quick-settings panel; a swipe down on the pages
     * does what the swipe-down setting says.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int height = getWindow().getDecorView().getHeight();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mSwipeStartX = ev.getX();
            mSwipeStartY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mSwipeStartY >= 0 && !mMenuPanel.isVisible()) {
            float dy = ev.getY() - mSwipeStartY;
            boolean swiped = Math.abs(dy) > height / 8f && Math.abs(dy) > Math.abs(ev.getX() - mSwipeStartX);
            boolean fromBottom = mSwipeStartY > height * 0.9f;
            mSwipeStartY = -1;
            if (swiped && dy < 0 && fromBottom) {
                mMenuPanel.show();
            } else if (swiped && dy > 0 && mAppsView.getVisibility() != View.VISIBLE
                    && !(mWorkspace.hasCustomContent() && mWorkspace.getNextPage() == 0)) {
                onSwipeDown(AppPreferences.getInstance().getSwipeDownMode());
            } else {
                return super.dispatchTouchEvent(ev);
            }
            // The icon under the finger lets go without a click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Swipe-down modes: 0 opens search, 1 pulls down the notifications, 2 does nothing. */
    private void onSwipeDown(int mode) {
        if (mode == 0) {
            startActivitySafely(new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH));
        } else if (mode == 1) {
            try {
                Object statusBar = getSystemService("statusbar");
                statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onPostCreate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAppsView.setVisibility(View.GONE);
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onNewIntent(intent);
        }
        if (applyThemeIntent(intent)) {
            bindItems();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null) {
            ShortcutInfo info = mModel.createShortcutFromIntent(this, data);
            info.keyCode = data.getStringExtra("launcher_keycode");
            if (!mModel.shortcutExists(String.valueOf(info.title), info.intent)) {
                mModel.addItemToDatabase(info);
                mWorkspace.addItemToFreeCell(info, this);
            }
        }
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onDestroy();
        }
        unregisterReceiver(mPackageReceiver);
        if (sLauncher == this) {
            sLauncher = null;
        }
        super.onDestroy();
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public LauncherModel.ModelWriter getModelWriter() {
        return mModel.new ModelWriter();
    }

    /** The left page follows the callbacks' choice: added when wanted, removed when not. */
    public void invalidateHasCustomContentToLeft() {
        boolean wanted = mLauncherCallbacks != null && mLauncherCallbacks.hasCustomContentToLeft();
        if (wanted && !mWorkspace.hasCustomContent()) {
            mLauncherCallbacks.populateCustomContentContainer();
        } else if (!wanted) {
            mWorkspace.removeCustomContentPage();
        }
    }

    /** Sets the wallpaper of the current theme once, the first time the theme is used. */
    public void checkThemeWallpaperApply() {
        IconSource theme = ThemeManager.getTheme();
        if (theme != null && theme.isReady() && !AppPreferences.getInstance().isWallpaperApplied()
                && theme.setWallpaper(this)) {
            AppPreferences.getInstance().setWallpaperApplied();
        }
    }

    /** Stores the brightness (0 dark to 1 light) of the wallpaper, which the auto text colour follows. */
    public void calculateWallpaperColor() {
        try {
            Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
            if (wallpaper instanceof BitmapDrawable) {
                Bitmap small = Bitmap.createScaledBitmap(((BitmapDrawable) wallpaper).getBitmap(), 8, 8, true);
                float sum = 0;
                for (int x = 0; x < 8; x++) {
                    for (int y = 0; y < 8; y++) {
                        int c = small.getPixel(x, y);
                        sum += (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
                    }
                }
                AppPreferences.getInstance().setWallpaperColor(sum / 64);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateIconTextColor();
    }

    /** Text colour mode 1 is black, 2 white, and 0 follows the wallpaper (white unless it is light). */
    private int iconTextColor() {
        int mode = AppPreferences.getInstance().getTextColorMode();
        if (mode == 1 || (mode == 0 && AppPreferences.getInstance().getWallpaperColor() > 0.7f)) {
            return Color.BLACK;
        }
        return Color.WHITE;
    }

    public void updateIconTextColor() {
        int color = iconTextColor();
        mWorkspace.setTextColor(color);
        mHotseat.setTextColor(color);
    }

    /** Counts uses that earn a rate prompt, and offers it once when enough have happened. */
    public void notifyUserRateUsIfEventHappen() {
        AppPreferences prefs = AppPreferences.getInstance();
        if (!prefs.isNotifyUserRate()) {
            return;
        }
        int count = prefs.getNotifyRateEventCount() + 1;
        prefs.setNotifyRateEventCount(count);
        if (count >= RATE_EVENT_COUNT) {
            prefs.disableNotifyUserRate();
            ConfirmDialogHelper.showConfirmDialog(this);
        }
    }
}
