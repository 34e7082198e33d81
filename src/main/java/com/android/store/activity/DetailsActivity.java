/*
 * Hosts one fragment chosen by the integer "fragment_type" in the launching intent's extras: 16
 * shows a ThemeFragment, 32 shows a WallpaperFragment, and any other value leaves the container
 * empty. onCreate reads the extras before calling the parent onCreate. This order is needed
 * because the parent's creation steps call getObservedUri, initTitleBar and initContent, and all
 * of them depend on fragmentType or extras. For type 16 the activity also watches the theme
 * cache's content URI. It pushes fresh local theme data into the fragment on each change.
 */
package com.android.store.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.store.ResourceIdGroupE;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.fragment.BaseFragment;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.fragment.wallpaper.WallpaperFragment;

public class DetailsActivity extends ThemeActivity {
    
    /* bundle arguments */
    private Bundle extras;
    private int fragmentType;
    private BaseFragment<?> fragment;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        extras = getIntent().getExtras();
        /* bundle not found */
        if (extras == null){
            // super.onCreate still runs after finish. fragmentType stays 0, so getObservedUri
            // returns null, initContent adds no fragment, and extras is never dereferenced.
            finish();
        } else {
            fragmentType = extras.getInt("fragment_type");
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public final Uri getObservedUri() {
        // Only type 16 watches the theme cache. Returning null tells ObserverActivity to register
        // no observer at all.
        if (fragmentType == 16){
            return ResourceCacheManager.getInstance().getContentUri(this, false, 1);
        }
        return null;
    }
    
    @Override
    public final void onObservedChange() {
        // Each change re-reads the themes from the cache and merges them into the shown
        // ThemeFragment. The instanceof check skips the wallpaper fragment and the no-fragment
        // case.
        if (fragment != null && fragment instanceof ThemeFragment){
            ((ThemeFragment)fragment).mergeLocalInfo(ResourceCacheManager.getInstance().getThemes(this, true));
        }
    }
    
    @Override
    public final void initTitleBar() {
        super.initTitleBar();
        /* initialize window title */
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        findViewById(ResourceIdGroupE.resA36).setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void initContent() {
        /* load fragment entry with data provided */
        switch(fragmentType){
            /* theme fragments */
            case 16:
                // This override does not call super.initContent, so contentLayout is never
                // assigned on this screen. The fragment goes straight into the container with id
                // resA12.
                fragment = new ThemeFragment();
                // The launching extras are reused as the fragment's arguments, with "loading" set
                // to true added.
                extras.putBoolean("loading", true);
                fragment.setArguments(extras);
                break;
            case 32:
                fragment = WallpaperFragment.newInstance(3);
                Bundle arguments = fragment.getArguments();
                // The wallpaper fragment builds its own arguments in newInstance. The category
                // name is copied into them only when that bundle exists.
                if (arguments != null){
                    arguments.putString("CategoryChildName", extras.getString("CategoryChildName"));
                }
                break;
            default:
                fragment = null;
                break;
        }
        
        /* initialize main fragment container with dynamic fragment added */
        if (fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIdGroupE.resA12, fragment);
            transaction.commit();
        }
    }
    
}
