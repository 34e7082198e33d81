/*
 * Hosts one fragment chosen by the frgment_type extra, with the title taken from the optional
 * title extra. The extras are read before super.onCreate because StateActivity's onCreate calls
 * getNotifyUri and BaseActivity's onCreate calls initContainer, and both depend on fragmentType.
 */
package com.android.store.theme;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.theme.fragment.ThemeBaseFragment;
import com.android.store.theme.fragment.ThemeSubjectDetailFragment;
import com.android.store.theme.fragment.ThemeSubjectListFragment;
import com.android.store.theme.fragment.ThemeTopTabFragment;
import com.android.store.wallpaper.fragment.WallpaperPicksTabFragment;

public class ThemeDetailsActivity extends BaseActivity{

    private ThemeBaseFragment<?> fragment;

    private Bundle arguments;

    private int fragmentType;

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        arguments = getIntent().getExtras();
        // Without extras, fragmentType stays 0. getNotifyUri then returns null and initContainer
        // matches no case, so neither touches the null arguments, and the activity finishes.
        if( arguments==null ) {
            super.onCreate( savedInstanceState );
            finish();
            return;
        }
        fragmentType = arguments.getInt("frgment_type");
        super.onCreate( savedInstanceState );
    }

    @Override
    public final Uri getNotifyUri(){
        // Only types 64 and 16 watch the theme URI. refreshData then acts only for type 16, whose
        // fragment is a ThemeTopTabFragment.
        return fragmentType==64||fragmentType==16 ? 
                ThemeManager.getInstance().getUri(this, false, 291) : null;
    }
    @Override
    public final void refreshData(){
        if(fragment==null) return;
        if( fragment instanceof ThemeTopTabFragment ){
            ((ThemeTopTabFragment)fragment).mergeDownloadState(ThemeManager.getInstance().getThemes(this, true) );
        }
    }

    @Override
    public void initViews(){
        super.initViews();
        // A missing or empty title keeps the layout's own text.
        String title = getIntent().getStringExtra("title");
        if( !TextUtils.isEmpty( title ) )
            titleView.setText( title );
        findViewById( ViewIds.HEADER_BAR ).setVisibility( View.VISIBLE );
    }

    @Override
    public final void initContainer(){
        // Types 16 and 64 get the intent extras plus an added loading flag or requestType 7. Type
        // 48 gets no arguments, and type 32 copies CategoryChildName into the arguments that
        // newInstance created. Any other type adds no fragment.
        switch( fragmentType ){
            case 16:
                fragment = new ThemeTopTabFragment();
                arguments.putBoolean( "loading", true );
                fragment.setArguments( arguments );
                break;
            case 48:
                fragment = new ThemeSubjectListFragment();
                break;
            case 32:
                fragment = WallpaperPicksTabFragment.newInstance( 3 );
                Bundle bundle = fragment.getArguments();
                if( bundle!=null )
                    bundle.putString("CategoryChildName", arguments.getString("CategoryChildName") );
                break;
            case 64:
                fragment = new ThemeSubjectDetailFragment();
                arguments.putInt( "requestType", 7 );
                fragment.setArguments( arguments );
                break;
        }
        if( fragment != null ) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add( ViewIds.FRAGMENT_CONTAINER, fragment );
            fragmentTransaction.commit();
        }
    }
}
