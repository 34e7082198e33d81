/*
 * Concrete theme detail screen. It reads the ThemeInfo from the "theme_info" intent extra, shows
 * its previews in a gallery, and requests the full details from the server, flagging the request
 * as offline when no network is available. Tapping the selected preview switches to a second
 * gallery shown fullscreen. Tapping that gallery's selected item, or pressing back, returns to the
 * normal view at the same position. It always watches the theme cache URI and re-prepares
 * resources while the theme's status is neither 2 nor 5. Applying launches an external apply
 * intent and finishes with result 801; confirming the delete dialog removes local files and
 * broadcasts the deletion.
 */
package com.android.store.activity.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.store.ApiUrlBuilder;
import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupG;
import com.android.store.adapter.home.ThemePreviewAdapter;
import com.android.store.cache2.ActivityTracker;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.cache2.ThemePreferences;
import com.android.store.model.ThemeInfo;
import com.android.store.widget.ThemePreviewGallery;
import com.android.volley.custom.CachedJsonRequest;
import com.downloadlib.engine.util.FileNameUtils;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.DialogButtonListener;
import com.brironia.u2c6.util.StatusBarUtils;

import java.io.File;

public class ThemeDetailActivity extends ThemeBaseDetailActivity
        implements AdapterView.OnItemClickListener, DialogButtonListener {
    
    private ThemePreviewAdapter previewAdapter;
    private ThemePreviewAdapter thumbAdapter;
    
    private ThemePreviewGallery previewGallery;
    ThemePreviewGallery thumbGallery;
    
    ScrollView scrollView;
    RelativeLayout bottomBar;
    
    ThemePagerAdapter pagerAdapter;
    
    private ConfirmDialog dialog;
    private CachedJsonRequest request2;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeInfo is set by initData inside super.onCreate. A missing extra finishes the screen
        // before themeKey is computed.
        if (themeInfo == null){
            finish();
            return;
        }
        
        StatusBarUtils.allowCutoutDisplay(this);
        
        /* key of the theme package */
        themeKey = FileNameUtils.toKey(themeInfo.url);
    }
    
    @Override
    public final Uri getObservedUri() {
        // Unlike DetailsActivity, this screen observes the cache URI unconditionally.
        return ResourceCacheManager.getInstance().getContentUri(this, false, 1);
    }
    
    @Override
    public final void onObservedChange() {
        /* prepare for the resources */
        if (themeInfo.status != 2 && themeInfo.status != 5){
            // Status 2 and 5 skip the reload. Any other status re-runs prepareResourceDir, which
            // starts another ThemeLoadThread on every notification.
            prepareResourceDir();
        }
    }
    
    @Override
    protected final void initViews() {
        /* initialize previews */
        previewGallery = (ThemePreviewGallery) findViewById(ResourceIdGroupE.resA04);
        previewAdapter = new ThemePreviewAdapter(this, themeInfo, false);
        previewGallery.setAdapter(previewAdapter);
        previewGallery.setSpacing(64);
        previewGallery.disableTransform();
        previewGallery.setOnItemClickListener(this);
        previewGallery.setSelection(0);
        
        /* initialize image gallery */
        thumbGallery = (ThemePreviewGallery) findViewById(ResourceIdGroupE.resA42);
        thumbGallery.disableTransform();
        thumbGallery.setOnItemClickListener(this);
        
        /* initialize headline */
        titleView.setText(themeInfo.title);
        
        /* initialize bottom bar */
        bottomBar = (RelativeLayout) findViewById(ResourceIdGroupE.resA21);
        ViewPager viewPager = (ViewPager) findViewById(ResourceIdGroupE.resA27);
        pagerAdapter = new ThemePagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        
        /* request theme details */
        String url = ApiUrlBuilder.buildThemeDetailUrl(this, themeInfo.id);
        // request2 is kept in its own field so onDestroy can cancel it; the inherited request
        // field is not used for it. The listener also receives the URL.
        request2 = new CachedJsonRequest(url, new ThemeListResponseListener(this, url), null);
        boolean offline = !StorageUtils.isNetworkAvailable(this);
        ResourceCacheManager.getInstance().addJsonRequest(this, request2, -1, offline);
        
        /* initialize scroll view */
        scrollView = (ScrollView) findViewById(ResourceIdGroupE.resA53);
    }
    
    @Override
    protected final void initData() {
        themeInfo = getIntent().getParcelableExtra("theme_info");
    }
    
    @Override
    protected final void applyTheme() {
        /* to apply the newly downloaded theme package */
        ThemeInfo theme = themeInfo;
        // If the package file is missing, no apply intent is sent. The screen still returns 801,
        // finishes, and calls ActivityTracker.finishAllDelayed.
        File themePackage = StorageUtils.getThemeFile(this, theme.databaseId, theme.url);
        if (themePackage != null && themePackage.exists()){
            Intent intent = StorageUtils.createApplyIntent(this);
            intent.putExtra("action", "com.brironia.theme.applytheme");
            intent.putExtra("ThemePackage", themePackage.getAbsolutePath());
            intent.putExtra("only_id", theme.databaseId);
            intent.putExtra("theme_id", theme.id);
            // A failed launch is only logged; the in-use wallpaper preference is cleared either
            // way.
            try {
                startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
            
            ThemePreferences.clearInUseWallpaper(this);
        }
        setResult(801);
        finish();
        ActivityTracker.finishAllDelayed();
    }
    
    @Override
    protected final void showDeleteDialog() {
        // One dialog is created lazily and reused, and onPause dismisses it.
        if (dialog == null){
            dialog = new ConfirmDialog(this);
        }
        dialog.setButtonListener(this);
        dialog.setTitle(ResourceIdGroupG.resC07);
        dialog.setMessage(ResourceIdGroupG.resC05);
        dialog.show();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null){
            dialog.dismiss();
        }
    }
    
    @Override
    public final void onPositiveButtonClick() {
        // delete local resources
        StorageUtils.deleteThemeFiles(getApplicationContext(), themeInfo);
        // notify deletion
        Intent intent = new Intent("com.brironia.theme.delete");
        // The broadcast carries the same URL-derived key that names the package file on disk.
        intent.putExtra("key", FileNameUtils.toKey(themeInfo.url));
        sendBroadcast(intent);
        // finish activity
        finish();
    }
    
    @Override
    public final void onNegativeButtonClick() {
        // do nothing
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        final int selected = parent.getSelectedItemPosition();
        // A tap on an item that is not selected only moves the selection to it. Only a tap on the
        // selected item acts.
        if (selected != position){
            parent.setSelection(position);
        } else {
            final int viewId = parent.getId();
            // A tap on the selected item of the fullscreen gallery returns to the normal view.
            if (viewId == ResourceIdGroupE.resA42){
                showPreviewGallery();
            } else if (viewId == ResourceIdGroupE.resA04){
                // Only one gallery accepts input at a time. The preview gallery is disabled while
                // the fullscreen one shows, and the content, scroll view and download button are
                // hidden.
                previewGallery.setEnabled(false);
                thumbGallery.setEnabled(true);
                
                contentView.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);
                downloadButton.setVisibility(View.INVISIBLE);
                
                thumbGallery.setVisibility(View.VISIBLE);
                
                // The second adapter is built on first use, or rebuilt if it is empty. The
                // fullscreen gallery opens at the preview's current position; for example, preview
                // item 2 opens as item 2.
                if (thumbAdapter == null || thumbAdapter.isEmpty()){
                    thumbAdapter = new ThemePreviewAdapter(this, themeInfo, true);
                    thumbGallery.setAdapter(thumbAdapter);
                }
                int position2 = previewGallery.getSelectedItemPosition();
                thumbGallery.setSelection(position2);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
    
    private void showPreviewGallery(){
        previewGallery.setEnabled(true);
        thumbGallery.setEnabled(false);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_FULLSCREEN is removed by clearing its bit in the current window attributes, which
        // undoes the setFlags call in onItemClick.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Handler mHandler = new Handler();
        // The rest of the switch back runs 50 ms later in ThemeDetailVisibilityRunnable. The
        // selection, by contrast, is copied back to the preview gallery right away.
        mHandler.postDelayed(new ThemeDetailVisibilityRunnable(this), 50L);
        previewGallery.setSelection(thumbGallery.getSelectedItemPosition());
    }
    
    @Override
    public void onBackPressed() {
        // Back first leaves the fullscreen gallery, and only a second press closes the screen. The
        // check requires thumbAdapter, which is set only once that gallery has been opened.
        if (thumbGallery.getVisibility() == View.VISIBLE && thumbAdapter != null){
            showPreviewGallery();   
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // preloadImages is called on each adapter before it is dropped, and the details request is
        // cancelled and released.
        if (thumbAdapter != null){
            thumbAdapter.preloadImages();
            thumbAdapter = null;
        }
        if (previewAdapter != null){
            previewAdapter.preloadImages();
            previewAdapter = null;
        }
        if (pagerAdapter != null){
            pagerAdapter = null;
        }
        if (request2 != null){
            request2.cancel();
            request2 = null;
        }
    }
    
}
