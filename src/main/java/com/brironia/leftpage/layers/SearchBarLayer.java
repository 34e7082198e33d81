/*
 * Renders a tappable search bar whose label, icons and background follow the launcher theme color.
 * Child views are looked up after inflation, and then the click listener is set and the theme
 * first applied. A theme-change receiver is registered while attached and dropped on detach, and
 * applyTheme is the shared recoloring step.
 */
package com.brironia.leftpage.layers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;

public class SearchBarLayer extends RelativeLayout {
  private TextView labelView;
  
  private ImageView primaryIcon;
  
  private ImageView secondaryIcon;
  
  private ThemeChangeReceiver themeReceiver;
  
  public SearchBarLayer(Context paramContext) {
    super(paramContext);
  }
  
  public SearchBarLayer(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }
  
  public SearchBarLayer(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.primaryIcon = (ImageView)findViewById(R.id.d9);
    this.secondaryIcon = (ImageView)findViewById(R.id.d_);
    this.labelView = (TextView)findViewById(R.id.da);
    setOnClickListener(new SearchClickListener(this));
    applyTheme();
  }
  
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The null check keeps repeated attaches from registering a second receiver. A failed
    // registration is swallowed and leaves the field set, so no retry happens until a detach
    // clears it.
    if (this.themeReceiver == null) {
      this.themeReceiver = new ThemeChangeReceiver(this);
      ThemeChangeReceiver themeChangeReceiver = this.themeReceiver;
      try {
        themeChangeReceiver.layer.getContext().registerReceiver(themeChangeReceiver, themeChangeReceiver.filter);
        return;
      } catch (Exception exception) {
        return;
      } 
    } 
  }
  
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (this.themeReceiver != null) {
      ThemeChangeReceiver themeChangeReceiver = this.themeReceiver;
      try {
        themeChangeReceiver.layer.getContext().unregisterReceiver(themeChangeReceiver);
        // The field is cleared whether unregistering succeeds or throws, so the next attach builds
        // and registers a fresh receiver.
        this.themeReceiver = null;
        return;
      } catch (Exception exception) {
        this.themeReceiver = null;
        return;
      } 
    } 
  }
  
  final void applyTheme() {
    int i = ActivityHelper.getThemeColor();
    // labelView is used without a null check, so the layout must contain it; the two icons are
    // optional.
    this.labelView.setTextColor(i);
    if (this.primaryIcon != null) {
      boolean bool;
      // Icons are tinted with MULTIPLY except for 0 (fully transparent) and -1 (opaque white,
      // which MULTIPLY would leave unchanged); those clear the filter and show the icon's own
      // colors.
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.primaryIcon.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.primaryIcon.clearColorFilter();
      } 
    } 
    if (this.secondaryIcon != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.secondaryIcon.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.secondaryIcon.clearColorFilter();
      } 
    } 
    Drawable drawable = getResources().getDrawable(R.drawable.b1);
    // The background is tinted in every case, with no 0 or -1 check.
    drawable.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
    setBackgroundDrawable(drawable);
  }
}
