/*
 * Main theme store screen: a tab pager of picks, top and category fragments, with buttons for
 * search and for the user's themes. BaseActivity's onCreate calls initViews, then initContainer,
 * which builds the fragments and the pager, then initData. initData needs the network and
 * otherwise shows a toast and finishes. ʻ reads a country list out of a JSON response. Both child
 * screens are started with request code 291, and their results decide between showing the first
 * tab and finishing.
 */
package com.android.store.theme;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.store.InstalledThemes;
import com.android.store.LayoutIds;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.TabStyle;
import com.android.store.ThemeManager;
import com.android.store.ViewIds;
import com.android.store.model.ThemeInfoModel;
import com.android.store.theme.fragment.ThemeBaseFragment;
import com.android.store.theme.fragment.ThemeCategoryTabFragment;
import com.android.store.theme.fragment.ThemePicksTabFragment;
import com.android.store.theme.fragment.ThemeTopTabFragment;
import com.android.store.theme.search.ThemeSearchActivity;
import com.android.store.widget.TabPageIndicator;
import com.android.volley.u2071;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,u2071{

   
    public TabPageIndicator tabIndicator;

    /**
     * Pages in tab order. The array stays null until initFragments runs, which is why refreshData
     * returns early on null.
     */
    public ThemeBaseFragment<?>[] fragments = null;
    

    /**
     * String resource ids parallel to fragments, so tabTitles[i] labels fragments[i].
     */
    public int[] tabTitles = null;

    public TextView bubbleTip;

    /**
     * Expects a JSONObject holding data.countryList. The list is converted through the shared Gson
     * with CountryListType and saved only when non-empty, so a missing data object, a missing list
     * or an empty list leaves the saved countries unchanged.
     */
    @Override
    public final void ʻ(Object response) {
    	// countries datas
        JSONObject result = (JSONObject)response;
		JSONObject jObj = result.optJSONObject("data");
		if(jObj!=null){
			JSONArray countryListObj = jObj.optJSONArray("countryList");
			if(countryListObj!=null){
				try {
					List countries = (List) ThemeManager.getInstance().getGson().fromJson(countryListObj.toString(), new CountryListType(this).getType());
					if(countries!=null&&!countries.isEmpty()) ThemeManager.getInstance().saveCountries(this, countries);
						
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// update InstalledThemes info
    	InstalledThemes.getInstance().load();
    };
    
    @Override
    public Uri getNotifyUri(){
    	return ThemeManager.getInstance().getUri(this, false, 291);
    }
    @Override
    public void refreshData(){
    	if(fragments==null) return;
    	// Only ThemeTopTabFragment pages receive the installed-theme list; the other pages are
    	// skipped.
    	ArrayList<ThemeInfoModel> installedModels = ThemeManager.getInstance().getThemes(this, true);
    	for(ThemeBaseFragment<?> f : fragments){
    		if(f instanceof ThemeTopTabFragment) ((ThemeTopTabFragment)f).mergeDownloadState(installedModels);
    	}
    }

    @Override
    public final void initData(){
        if( NetworkUtil.isNetworkAvailable() ){
            // The exact class-name check means subclasses skip the register call, the request and
            // the package-removal receiver. They still get the bubble receiver registered just
            // below, as long as the network is available.
            if(TextUtils.equals(this.getClass().getName(), ThemeActivity.class.getName())){
            ThemeManager.getInstance().register(this);
            request = ThemeManager.getInstance().request( getApplicationContext(), this );
            ThemeManager.getInstance().getThemes(this,true);

            // listen for removed packages
            packageReceiver = new ActionListener( this, (byte) 0 );
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            localIntentFilter.addDataScheme("package");
            this.registerReceiver(packageReceiver, localIntentFilter);
            }
          // bubble tip receiver
            registerBubbleReceiver();
        }
        else{
            ThemeManager.getInstance().showToast(this, StringIds.NETWORK_ERROR  );
            finish();
        }
    }
    @Override
    public void initViews(){
        super.initViews();
        // The back button is hidden on this screen, and onClick maps its id to scrolling to the
        // first tab rather than finishing.
        backButton.setVisibility( View.GONE );
        ImageView button = (ImageView)findViewById( ViewIds.MY_THEMES_BUTTON );
        button.setOnClickListener( this );
        button.setVisibility( View.VISIBLE );
        // bubbleTip must be found here, before initData runs, because registerBubbleReceiver
        // passes it to the BubbleReceiver.
        bubbleTip = (TextView)findViewById( ViewIds.BUBBLE_TIP );
        button = (ImageView)findViewById(ViewIds.SEARCH_BUTTON);
        button.setOnClickListener( this );
        button.setVisibility( View.VISIBLE );
    }
    public void registerBubbleReceiver(){
        IntentFilter actionFilter = new IntentFilter();  
        bubbleReceiver = new BubbleReceiver(bubbleTip);
        actionFilter.addAction("com.zenlanor.elegant.BubbleTheme");
        // Highest priority puts this receiver first for ordered deliveries of the action. The same
        // action is sent only after registration, so this activity's own receiver gets it.
        actionFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(bubbleReceiver, actionFilter);
        Intent localIntent = new Intent("com.zenlanor.elegant.BubbleTheme");
        this.sendBroadcast(localIntent);
    }
    @Override
    public final void initContainer(){
        super.initContainer();
        // Fragments and titles must exist before the pager is set up. The offscreen limit and the
        // title loop both read fragments.length, here 3, so all three pages stay alive.
        initFragments();
        View.inflate( this, LayoutIds.THEME_CONTENT , fragmentContainer );	
        ViewPager viewPager = (ViewPager)findViewById(ViewIds.VIEW_PAGER);
        viewPager.setAdapter( new ThemePagerAdapter(this,getSupportFragmentManager()) );
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setOnPageChangeListener( this );
        tabIndicator = (TabPageIndicator)findViewById( ViewIds.TAB_INDICATOR );
        tabIndicator.setTextColorRes( TabStyle.TEXT_COLOR_RES );
        tabIndicator.setIndicatorColor(getResources().getColor(android.R.color.holo_red_light));
        for(int i=0 ; i<fragments.length;i++){
            tabIndicator.addTitle(getString(tabTitles[i]));	
        }
        tabIndicator.setViewPager( viewPager );
        tabIndicator.setOnPageChangeListener( this );
    };
    protected void initFragments(){
    	tabTitles = new int[]{	
    	StringIds.TAB_PICKS,
    	StringIds.TAB_TOP,
    	StringIds.TAB_CATEGORY	
    	};
    	fragments = new ThemeBaseFragment[]{
    	ThemePicksTabFragment.createPicksFragment(),
    	ThemeTopTabFragment.newInstance(""),
    	ThemeCategoryTabFragment.newInstance()	
    	};
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    	
    }

    @Override
    public void onPageSelected( int position ) {
        ThemeBaseFragment<?> fragment = fragments[position];
        // Only a fragment that is already attached is refreshed; selecting its page earlier does
        // nothing.
        if(fragment.isAdded() ) fragment.refresh();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==ViewIds.BACK_BUTTON){
            scrollToFirstTab();
        }
        else if(v.getId()==ViewIds.SEARCH_BUTTON){
            Bundle bundle = new Bundle();
            bundle.putInt("frgment_type", 80);
            Intent intent = new Intent( this, ThemeSearchActivity.class );
            intent.putExtras( bundle );
            startActivityForResult( intent, 291 );
        }
        else if(v.getId()==ViewIds.MY_THEMES_BUTTON){
        	if (this != null){
        		// Opening the user's themes clears the stored bubble value and then hides the tip.
        		SharedPreferences.Editor mEditor = this.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE).edit();
        		mEditor.putString("downBubbleSet_theme","");
        		mEditor.commit();
        	}
        	if (bubbleTip != null) {
        		bubbleTip.setText("");
        		bubbleTip.setVisibility(View.GONE);
        	}
            
            Intent intent = new Intent( getApplicationContext(), MyThemes.class );
            startActivityForResult( intent, 291 );
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 291 matters. Result 1110 shows the first tab scrolled to the top, 801
        // finishes this screen as well, and any other code is ignored.
        if( requestCode == 291) {
            if(resultCode == 1110) {
                scrollToFirstTab();
            }
            else if(resultCode == 801) finish();
        }       
    }
  
    private void scrollToFirstTab() {
        // Relies on initFragments having run; fragments[0] is the picks tab.
        fragments[ 0 ].scrollToTop();
        if( tabIndicator!=null )
            tabIndicator.selectPage( 0 );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was created. Without network initData registers
        // neither, and subclasses never get the package receiver.
        if (bubbleReceiver != null){
    		this.unregisterReceiver(bubbleReceiver);
    	}
        if(packageReceiver!=null){
        	this.unregisterReceiver( packageReceiver );
        }
    }
    private BubbleReceiver bubbleReceiver;
    private ActionListener packageReceiver;
}
