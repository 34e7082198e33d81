/*
 * Base for a detail screen that downloads, applies and deletes the one theme described by
 * themeInfo. onCreate inflates layout resB06, creates the ThemeDetailHandler, calls initData,
 * which must set themeInfo, then calls initViews, wires the download button, pads for the
 * navigation bar and calls prepareResourceDir. This order matters because prepareResourceDir reads
 * themeInfo.databaseId. Work runs on helper threads started here, and state reaches the UI as
 * Message codes sent to the handler: 9 as work begins, and 3 once the package is on disk. The busy
 * flag is set when such work starts and is cleared through refreshState or showError.
 */
package com.android.store.activity.theme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.ResourceIdGroupG;
import com.android.store.activity.ObserverActivity;
import com.android.store.cache.CacheManager;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.download.DownloadManager;
import com.android.store.model.ThemeInfo;
import com.android.store.widget.DownloadButton;
import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.u2c6.util.ScreenUtils;

import java.io.File;

public abstract class ThemeBaseDetailActivity extends ObserverActivity {

    protected View contentView;
    protected DownloadButton downloadButton;
    protected TextView titleView;
    
    protected boolean applying = false;
    protected boolean deleting = false;
    protected boolean downloading = false;
    protected long[] progress;
    
    protected ThemeInfo themeInfo = null;
    protected String resourcePath = "";
    protected String themeKey = null;
    
    ThemeDetailHandler handler = null;
    
    long clickInterval = 0L, lastClickTime = 0L;
    /**
     * Set to true by each start method below before its thread runs; refreshState and showError
     * reset it.
     */
    boolean busy = false;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(ResourceIdGroupF.resB06);
            handler = new ThemeDetailHandler(this);
            initData();
            contentView = findViewById(ResourceIdGroupE.resA14);
            titleView = (TextView) findViewById(ResourceIdGroupE.resA17);
            ImageView backButton = (ImageView) findViewById(ResourceIdGroupE.resA48);
            backButton.setOnClickListener(new BackClickListener(this));
            initViews();
            
            /* set click listener */
            try {
                // An OutOfMemoryError during button setup or padding is swallowed here, so the
                // screen still opens. The outer catch instead finishes the activity.
                downloadButton = (DownloadButton) findViewById(ResourceIdGroupE.resA20);
                downloadButton.setup(getApplicationContext(), true, new ThemeButtonClickListener(this), new ThemeDeleteClickListener(this));
                
                /* keep the layout above the navigation bar */
                if (NavigationBarUtils.hasNavigationBar(this)){
                    final int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(this);
                    if (navigationBarHeight > 0){
                        // The bottom padding is the navigation bar height minus 18dp, clamped at
                        // 0. For example, a 126px bar on a density-3.0 screen gives 126 - 54 =
                        // 72px.
                        int padding = navigationBarHeight - ScreenUtils.dpToPx(this, 18.0F);
                        if (padding < 0){
                            padding = 0;
                        }
                        LinearLayout parent = (LinearLayout) findViewById(ResourceIdGroupE.resA01);
                        parent.setPadding(0, 0, 0, padding);
                    }
                }
            } catch (OutOfMemoryError e) {
                // catch OOM exception
            }
            
            /* prepare working directory */
            prepareResourceDir();
            
            // Allocated last, so progress is still null if an OutOfMemoryError cut the steps above
            // short.
            progress = new long[2];
        } catch (OutOfMemoryError e){
            // catch OOM exception
            e.printStackTrace();
            finish();
        }
    }
    
    protected abstract void initViews();
    
    protected abstract void initData();

    /**
     * Apply the selected theme.
     */
    protected abstract void applyTheme();
    
    /**
     * Show dialog for deleting theme.
     */
    protected abstract void showDeleteDialog();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Prepare resource directory for current selected theme.
     */
    protected final void prepareResourceDir(){
        // The working directory is the databaseId folder under .ThemeResources; for example,
        // databaseId 7 gives <storage dir>/.ThemeResources/7. resourcePath is assigned before the
        // thread starts, and every call starts a new ThemeLoadThread.
        resourcePath = StorageUtils.getStorageDir(this, ".ThemeResources") + File.separator + themeInfo.databaseId;
        new ThemeLoadThread(this).start();
    }
    
    
    // ====================================================================================================================
    // thread start methods
    // ====================================================================================================================    
    
    /**
     * Start download the preview resources of current selected theme.
     */
    protected final void startDownload(){
        busy = true;
        Message msg = Message.obtain();
        msg.what = 9;
        handler.sendMessage(msg);
        DownloadManager.startWorker();
        new ThemeDownloadThread2(this).start();
    }
    
    /**
     * Show the waiting state and start downloading the theme package.
     */
    final void startPackageDownload(){
        // Follows the same sequence as startDownload, with two extra steps first: applying is set
        // and the button shows its waiting state. The thread started differs.
        applying = true;
        downloadButton.showWaiting();
        busy = true;
        Message msg = Message.obtain();
        msg.what = 9;
        handler.sendMessage(msg);
        DownloadManager.startWorker();
        new ThemeFetchThread(this).start();
    }
    
    /**
     * Validate current theme package, mark it as downloaded if it exists, otherwise
     * open Google Play or start downloading it.
     */
    protected final void handleDownloadAction(){
        final Context context = getApplicationContext();
        
        /* storage check */
        String baseDir = StorageUtils.getStorageDir(context, ".ThemeResources");
        // Without the storage directory only a toast is shown; no state changes and no thread
        // starts.
        if (!StorageUtils.isDirectoryExists(baseDir)){
            ResourceCacheManager.getInstance().showToast(this, ResourceIdGroupG.resC32);
        } else {
            /* theme check */
            String key = FileNameUtils.toKey(themeInfo.url);
            String themeDir = baseDir + File.separator + themeInfo.databaseId;
            File themePackage = new File(themeDir, key);
            // Package already present: status 2 is saved and code 3 is sent without an obj.
            // notifyDownloaded, by contrast, attaches the path.
            if (themePackage.exists()){
                StorageUtils.prepareThemeDir(themeInfo, themeDir);
                themeInfo.status = 2;
                CacheManager.saveTheme(this, themeInfo);
                Message msg = Message.obtain();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                // jumpToGooglePlayTemp is a string parsed as a boolean, so only "true" in any
                // letter case enables this branch. The store is tried only when its package is
                // installed. A failed launch falls through to the in-app download below.
                if (Boolean.parseBoolean(themeInfo.jumpToGooglePlayTemp) && StorageUtils.isPackageInstalled(this, "com.android.vending")){
                    // prefer to jump to google play
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(themeInfo.googlePlayUrl));
                        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e){
                        // catch exception
                    }
                }
                
                // change downloading flag
                applying = true;
                downloadButton.showWaiting();
                // change downloading button content
                busy = true;
                Message msg = Message.obtain();
                msg.what = 9;
                handler.sendMessage(msg);
                // update cache status
                themeInfo.status = 3;
                CacheManager.saveTheme(this, themeInfo);
                // prepare verify directory
                String targetDir = baseDir + File.separator + themeInfo.databaseId;
                StorageUtils.prepareThemeDir(themeInfo, targetDir);
                // download theme
                DownloadManager.startWorker();
                new ThemeVerifyThread(this).start();
            }
        }
    }
    
    /**
     * Send message to handler when the selected theme has downloaded.
     * 
     * @param themePackagePath path of downloaded theme package
     */
    protected final void notifyDownloaded(String themePackagePath){
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = themePackagePath;
        // The handler receives the package path in obj. Status 2 is then stored with updateTheme
        // rather than saveTheme, and the storage cache is refreshed.
        handler.sendMessage(msg);
        
        themeInfo.status = 2;
        CacheManager.updateTheme(getApplicationContext(), themeInfo);
        
        // refresh cache
        StorageUtils.refreshCache(getApplicationContext(), true);
    }
    
    /**
     * Start the status thread for the resource at the given index.
     * 
     * @param resourceIndex index of specific resource
     */
    protected final void startTask(int resourceIndex){
        // Each call starts its own thread; nothing here prevents two running threads for the same
        // index.
        new ThemeStatusThread(this, resourceIndex).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 801 from request 291 is passed up with the same code, and this screen closes as
        // well. A subclass's applyTheme sets that same code.
        if (requestCode == 291 && resultCode == 801){
            setResult(801);
            finish();
        }
    }
    

    /** The work that made the screen busy is over: the buttons answer again. */
    static void refreshState(ThemeBaseDetailActivity activity) {
        activity.busy = false;
    }

    /** A download of this theme was left unfinished: the button shows the downloaded state. */
    static void showError(ThemeBaseDetailActivity activity) {
        activity.busy = false;
        activity.downloadButton.showDownloaded();
    }
}
