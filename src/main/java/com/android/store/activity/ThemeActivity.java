/*
 * Builds the common screen frame: a title bar with a back button and a content container, inflated
 * from layout resB05. onCreate runs the steps in a fixed order: setContentView, initTitleBar,
 * initContent, then onLayoutReady. It skips all of them when the parent marked the activity as
 * restarted, so the view fields stay null in that case. Subclasses override the init methods to
 * add their own views and fragments.
 */
package com.android.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.brironia.u2c6.util.StatusBarUtils;

public abstract class ThemeActivity extends ObserverActivity
        implements View.OnClickListener {

    /* title bar view components */
    public TextView titleView;
    public ImageView backButton;
    
    /* content view */
    public RelativeLayout contentLayout;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!restarted){
            setContentView(ResourceIdGroupF.resB05);
            initTitleBar();
            initContent();
            onLayoutReady();
        }
    }
    
    /**
     * For sub-classes to override if necessary.
     */
    public void onLayoutReady() {
        // override
    }
    
    /**
     * Initialize title bar.
     */
    public void initTitleBar() {
        backButton = (ImageView) findViewById(ResourceIdGroupE.resA48);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(ResourceIdGroupE.resA17);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(ResourceIdGroupE.resA34);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The title bar is pushed down by the status bar height because ObserverActivity made the
        // status bar transparent. A height of 0 leaves the laid-out padding untouched.
        if (statusBarHeight > 0){
            titleLayout.setPadding(titleLayout.getPaddingLeft(), statusBarHeight,
                    titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        }
    }
    
    /**
     * Initialize the content container; sub-classes add their content here.
     */
    public void initContent() {
        contentLayout = (RelativeLayout) findViewById(ResourceIdGroupE.resA12);
    }
    
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIdGroupE.resA48){
            finish();
        }
    }
    
}
