/*
 * Launcher search bar view. Tapping the field or the search icon opens the system global search
 * activity when one exists, and otherwise starts SearchMenu. Tapping the voice controls hands a
 * web-search intent to the launcher. The voice controls are hidden at inflation when no activity
 * resolves ACTION_WEB_SEARCH. The icons and background are tinted with the theme color at
 * inflation, and a ThemeReceiver for "action_theme_changed" is registered while the view is
 * attached. The hosting context must be a Launcher.
 */
package com.zenlanor.cma.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.IconBinder;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.data.DragInfo;
import com.zenlanor.cma.data.IconLoadCallback;
import com.zenlanor.cma.util.DisplayUtils;

public class GoogleSearchWidget extends LinearLayout implements View.OnClickListener,IconBinder{

    private RelativeLayout container;
    private Launcher launcher;
    private ImageView searchIcon;
    private ImageView voiceIcon;
    private ThemeReceiver receiver;
    
    public GoogleSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated under any context that is not
        // a Launcher.
        launcher = (Launcher) context;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container =(RelativeLayout)findViewById(R.id.rl_google);
        View searchfield = findViewById(R.id.search_container_all_apps);
        searchIcon=(ImageView)findViewById(R.id.search_button_all_apps);
        searchfield.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        View vvew = findViewById(R.id.voice_container_all_apps);
        voiceIcon=(ImageView)findViewById(R.id.voice_button_all_apps);
        Intent voiceSearch = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        // This is resolved once, at inflation, so a voice search app installed later stays hidden
        // until the view is inflated again.
        ComponentName activity = voiceSearch.resolveActivity(launcher.getPackageManager());
        if (activity == null) {
           vvew.setVisibility(View.GONE);
           voiceIcon.setVisibility(View.GONE);
        } else {
            vvew.setOnClickListener(this);
            voiceIcon.setOnClickListener(this);
        }
        // Runs after the lookups above, because it tints searchIcon and voiceIcon and sets the
        // background on container.
        applyThemeColor();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(launcher != null) {
            // A new receiver is made on each attach and unregistered on detach. Nulling it
            // afterward keeps a repeated detach from unregistering twice, but if unregistering
            // throws, the exception is ignored and the field stays set.
            receiver = new ThemeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_theme_changed");
            launcher.registerReceiver(receiver, filter);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null && launcher != null){
            try {
                launcher.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                
            }
           
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_button_all_apps:
        case R.id.search_container_all_apps: {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            SearchManager searchManager = (SearchManager) launcher.getSystemService(Context.SEARCH_SERVICE);
            // Falls back to SearchMenu when the SearchManager is missing or reports no global
            // search activity.
            boolean hasGlobalSearch = (searchManager != null)
                    && (searchManager.getGlobalSearchActivity() != null);
            if (hasGlobalSearch) {
                launcher.onSearchRequested();
            } else {
                Intent i= new Intent(getContext(), SearchMenu.class);
                DisplayUtils.startActivitySafely(getContext(), i);
            }

            break;
        }
        case R.id.voice_button_all_apps:
        case R.id.voice_container_all_apps: {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            Intent voiceSearch = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
            voiceSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            launcher.startWebSearch(voiceSearch, voiceSearch);
            break;
        }
        default:
            break;
        }
    }
    final void applyThemeColor() {
        int themeColor =  DisplayUtils.getThemeColor(getResources());
        tintIcon(searchIcon, themeColor);
        tintIcon(voiceIcon, themeColor);
        Drawable dr = getResources().getDrawable(R.drawable.search_container_background);
        dr.setColorFilter(themeColor,  PorterDuff.Mode.MULTIPLY);
        container.setBackgroundDrawable(dr);
    }
    
    private static void tintIcon(ImageView imageView, int color) {
        if(imageView != null){
            // A color of 0 or -1 clears any filter, and any other value tints the icon by
            // multiplying.
            if (color != 0 && color != -1) {  
                imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);  
            }  
            else {  
                imageView.clearColorFilter();  
            }  
        }
        
    }
    @Override
    public final void bindData(DragInfo item, IconLoadCallback callback) {
        if(item != null){
            // Ignores the callback argument and installs a SearchIconCallback that refers to this
            // widget.
            item.setIconCallback(new SearchIconCallback(this));
        }
    }
}
