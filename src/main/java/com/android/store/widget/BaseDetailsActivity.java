/*
 * Base screen for showing one theme's details and getting its files, with subclasses supplying
 * views, data, listeners and state refresh through the abstract hooks. onCreate runs in a fixed
 * order: handler, initData, views, bottom bar, then the resource-directory setup, which reads
 * themeInfo. Downloads and loads set isTaskRunning, send a message with what 9 to messageHandler,
 * reset WallpaperDownloader and then start a worker thread. Finished work comes back through
 * onTaskResult, which posts what 3 with the path and stores status 2 for the theme.
 */
package com.android.store.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.data.WallPaperDataLoader;
import com.android.store.download.WallpaperDownloader;
import com.android.store.model.ThemeInfoModel;
import com.android.store.theme.StateActivity;
import com.android.store.util.DensityUtils;
import com.android.store.util.EventTracker;
import com.android.store.util.NavBarUtils;
import com.common.key.KeyUtils;

import java.io.File;

public abstract class BaseDetailsActivity extends StateActivity {
  /**
   * Action bar bound in onCreate; the download paths disable it before their worker starts.
   */
  public DownLoadItemBottom bottomBar;
  protected TextView titleView;
  public View contentView;
  protected boolean isDownloading = false;
  protected boolean isInstalling = false;
  protected boolean isLoaded = false;
  /**
   * Must be set by initData, since prepareResourceDir and every download path dereference it.
   */
  public ThemeInfoModel themeInfo = null;
  protected String resourceDir = "";
  protected String resourcePath = null;
  /**
   * Allocated with two slots at the end of onCreate.
   */
  protected long[] progressTimes;
  long startTime = 0;
  long lastClickTime = 0;
  boolean isTaskRunning = false;
  DetailsHandler messageHandler = null;

  /**
   * Static copy of the download branch of handleDownloadClick, without the status save or the file
   * preparation.
   */
  static void startDownloadTask(BaseDetailsActivity activity) {
    activity.isInstalling = true;
    activity.bottomBar.showDisabled();
    activity.isTaskRunning = true;
    Message msg = Message.obtain();
    msg.what = 9;
    activity.messageHandler.sendMessage(msg);
    WallpaperDownloader.reset();
    new DownloadTaskThread(activity).start();
  }

  protected abstract void initViews();

  protected abstract void initData();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The handler is built before initData so that subclass setup can already post messages;
    // initData must run before prepareResourceDir reads themeInfo.dirName.
    super.onCreate(savedInstanceState);
    try {
      setContentView(LayoutIds.detailsLayout);
      messageHandler = new DetailsHandler(this);
      initData();
      contentView = findViewById(ViewIds.contentView);
      titleView = (TextView) findViewById(ViewIds.titleView);
      ((ImageView) findViewById(ViewIds.backButton)).setOnClickListener(new BackClickListener(this));
      initViews();
      try {
        bottomBar = (DownLoadItemBottom) findViewById(ViewIds.bottomBar);
        bottomBar.bind(
            getApplicationContext(),
            true,
            new ActionClickListener(this),
            new IconClickListener(this));

        // Keep the bottom bar clear of the navigation bar
        if (NavBarUtils.hasNavBar(this)) {
          int navBarHeight = NavBarUtils.getNavBarHeight(this);
          if (navBarHeight > 0) {
            // Example: a nav bar height of 144 with DensityUtils.dp(18) returning 54 gives padding
            // 90; a height of 40 goes negative and is floored to 0.
            int paddingBottom = navBarHeight - DensityUtils.dp(18);
            paddingBottom = paddingBottom >= 0 ? paddingBottom : 0;
            ((LinearLayout) findViewById(ViewIds.bottomContainer))
                .setPadding(0, 0, 0, paddingBottom);
          }
        }
      } catch (OutOfMemoryError e) {
      }
      prepareResourceDir();
      progressTimes = new long[2];
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      // Out of memory anywhere outside the bottom-bar block closes the screen; inside that block
      // it is swallowed and setup continues.
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  protected final void prepareResourceDir() {
    // Per-theme folder under the shared .ThemeResources directory, named by themeInfo.dirName.
    resourceDir =
        NetworkUtil.getThemeDir(this, ".ThemeResources")
            + File.separator
            + themeInfo.dirName;
    new PrepareResourceThread(this).start();
  }

  protected final void startLoading() {
    isTaskRunning = true;
    Message msg = Message.obtain();
    msg.what = 9;
    messageHandler.sendMessage(msg);
    WallpaperDownloader.reset();
    new LoadingThread(this).start();
  }

  protected final void handleDownloadClick() {
    String resourcesDir =
        NetworkUtil.getThemeDir(this.getApplicationContext(), ".ThemeResources");
    // Without the shared directory nothing is saved or started; only a toast is shown.
    if (!NetworkUtil.isDirExists(resourcesDir)) {
      ThemeManager.getInstance().showToast(this, StringIds.noResourceDir);
      return;
    }

    String fileName = KeyUtils.toFileName(themeInfo.name);
    String path = resourcesDir + File.separator + themeInfo.dirName;
    // The local theme file name is KeyUtils.toFileName of the theme name plus the .amr suffix.
    File theme = new File(path, fileName + ".amr");
    // Theme file is already present locally
    if (theme.exists()) {
      NetworkUtil.prepareThemeFiles(themeInfo, path);
      themeInfo.status = 2;
      WallPaperDataLoader.save(this, themeInfo);
      Message msg = Message.obtain();
      msg.what = 3;
      messageHandler.sendMessage(msg);
    } else {
      // Open the theme in Google Play when it is listed there
      if (Boolean.parseBoolean(themeInfo.fromStore)
          && NetworkUtil.isAppInstalled(this, "com.android.vending")) {
        try {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(themeInfo.storeUrl));
          intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
          intent.setFlags(268435456);
          this.startActivity(intent);
          // Return only after the store opened; if its activity is missing, control falls through
          // to the download below.
          return;
        } catch (ActivityNotFoundException ignored) {
        }
      }
      this.isInstalling = true;
      this.bottomBar.showDisabled();
      isTaskRunning = true;
      Message msg = Message.obtain();
      msg.what = 9;
      messageHandler.sendMessage(msg);
      // Status 3 is saved before the worker thread starts, so the stored record changes even if
      // the download later fails.
      themeInfo.status = 3;
      WallPaperDataLoader.save(this, themeInfo);
      String themeDir = resourcesDir + File.separator + themeInfo.dirName;
      NetworkUtil.prepareThemeFiles(themeInfo, themeDir);
      WallpaperDownloader.reset();
      new DownloadThread(this).start();
    }
  }

  protected final void onTaskResult(String path) {
    // The download is recorded with EventTracker only while ThemeManager's enabled flag is false.
    if (!ThemeManager.getInstance().enabled.get()) {
      EventTracker.recordDownload(this.getApplicationContext(), themeInfo.dirName);
    }
    Message msg = Message.obtain();
    msg.what = 3;
    msg.obj = path;
    messageHandler.sendMessage(msg);

    themeInfo.status = 2;
    WallPaperDataLoader.update(getApplicationContext(), themeInfo);
    NetworkUtil.setDataChanged(getApplicationContext(), true);
  }

  protected abstract void refreshState();

  protected final void startTask(int what) {
    new TaskThread(this, what).start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only this request and result code pair closes the screen and passes 801 on; any other result
    // is ignored.
    if (requestCode == 291 && resultCode == 801) {
      setResult(801);
      finish();
    }
  }

  protected abstract void initListeners();
}
