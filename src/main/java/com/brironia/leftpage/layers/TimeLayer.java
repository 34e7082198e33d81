/*
 * Shows the current time as four digit images with a separator image, plus a date line, and opens
 * clock or calendar apps on tap. Each digit position owns two ImageViews; showDigit treats the
 * visible one as outgoing and slides the new digit in on the other, so the pair alternates.
 * updateTime splits hour and minute into digits, compares them with the cached digit fields and
 * redraws only the positions that changed, staggering animated changes. The cached digits, the
 * date padding and the separator choice are state shared between calls.
 */
package com.brironia.leftpage.layers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.leftpage.DigitResources;
import com.brironia.theme.shortcut.AppInfo2;
import com.brironia.theme.shortcut.ShortcutConfig;

import java.util.Calendar;
import java.util.List;

public class TimeLayer extends LinearLayout implements View.OnClickListener {
  /**
   * Created and registered on attach, then unregistered and nulled on detach; null means no
   * registration is live.
   */
  private TimeChangeReceiver timeReceiver;
  
  private ImageView hourTensView;
  
  private ImageView hourTensAltView;
  
  private ImageView hourOnesView;
  
  private ImageView hourOnesAltView;
  
  private ImageView minuteTensView;
  
  private ImageView minuteTensAltView;
  
  private ImageView minuteOnesView;
  
  private ImageView minuteOnesAltView;
  
  private ImageView separatorView;
  
  private TextView dateView;
  
  /**
   * Left padding of the date as inflated, kept so the shift in updateTime is applied from a fixed
   * base and never accumulates.
   */
  private int dateBasePaddingLeft;
  
  /**
   * Cached digits start at -1, which no real digit equals, so the first updateTime treats every
   * position as changed and sets all four images.
   */
  private int hourTens = -1;
  
  private int hourOnes = -1;
  
  private int minuteTens = -1;
  
  private int minuteOnes = -1;
  
  private final int animationDuration = 400;
  
  private final int shortDelay = 100;
  
  private final int digitDelay = 250;
  
  /**
   * Animated update with a 250 ms step: when all four digits change, as from 9:59 to 10:00, they
   * start at 0, 250, 500 and 750 ms.
   */
  static void updateTimeAnimated(TimeLayer layer, int hourOfDay, int minute) {
    layer.updateTime(hourOfDay, minute, true, 250);
  }
  
  public TimeLayer(Context paramContext) {
    super(paramContext);
  }
  
  public TimeLayer(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }
  
  public TimeLayer(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers at most one receiver per attach. A failed registration is swallowed, and the field
    // stays set until detach.
    if (this.timeReceiver == null) {
      this.timeReceiver = new TimeChangeReceiver(this);
      TimeChangeReceiver timeChangeReceiver = this.timeReceiver;
      try {
        timeChangeReceiver.layer.getContext().registerReceiver(timeChangeReceiver, timeChangeReceiver.intentFilter);
        return;
      } catch (Exception exception) {
        return;
      } 
    } 
  }
  
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (this.timeReceiver != null) {
      TimeChangeReceiver timeChangeReceiver = this.timeReceiver;
      try {
        timeChangeReceiver.layer.getContext().unregisterReceiver(timeChangeReceiver);
        // Cleared on success and on failure, so a later attach registers afresh.
        this.timeReceiver = null;
        return;
      } catch (Exception exception) {
        this.timeReceiver = null;
        return;
      } 
    } 
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.dateView = (TextView)findViewById(R.id.dl);
    this.hourTensView = (ImageView)findViewById(R.id.dc);
    this.hourTensAltView = (ImageView)findViewById(R.id.dd);
    this.hourOnesView = (ImageView)findViewById(R.id.de);
    this.hourOnesAltView = (ImageView)findViewById(R.id.df);
    this.minuteTensView = (ImageView)findViewById(R.id.dh);
    this.minuteTensAltView = (ImageView)findViewById(R.id.di);
    this.minuteOnesView = (ImageView)findViewById(R.id.dj);
    this.minuteOnesAltView = (ImageView)findViewById(R.id.dk);
    this.separatorView = (ImageView)findViewById(R.id.dg);
    // Read before updateTime, which changes this padding.
    this.dateBasePaddingLeft = this.dateView.getPaddingLeft();
    Calendar calendar = Calendar.getInstance();
    // The first draw is not animated.
    updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, 0);
    // updateTime, updateDate and applyTheme all use the fields found above, so they run only after
    // every lookup; dateView and separatorView are used without null checks.
    updateDate();
    applyTheme();
    // The clock area and the date text share this class as click handler, and onClick tells them
    // apart by view id.
    findViewById(R.id.db).setOnClickListener(this);
    this.dateView.setOnClickListener(this);
  }
  
  public final void updateDate() {
    String str1;
    TextView textView = this.dateView;
    Resources resources = getResources();
    Calendar calendar = Calendar.getInstance();
    // MONTH counts from 0, so i runs from 1 to 12. DAY_OF_WEEK runs from 1 for Sunday to 7 for
    // Saturday.
    int i = calendar.get(Calendar.MONTH) + 1;
    int j = calendar.get(Calendar.DAY_OF_MONTH);
    // The day-of-week string is chosen per Calendar value; the default repeats case 1 and is
    // reached only by an out-of-range value.
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case 1:
        str1 = resources.getString(R.string.m5);
        break;
      case 2:
        str1 = resources.getString(R.string.m3);
        break;
      case 3:
        str1 = resources.getString(R.string.m7);
        break;
      case 4:
        str1 = resources.getString(R.string.m8);
        break;
      case 5:
        str1 = resources.getString(R.string.m6);
        break;
      case 6:
        str1 = resources.getString(R.string.m2);
        break;
      case 7:
        str1 = resources.getString(R.string.m4);
        break;
      default:
        str1 = resources.getString(R.string.m5);
        break;
    } 
    String str2;
    // Month 12 has no case and is served by the default branch, as is any out-of-range value.
    switch (i) {
      case 1:
        str2 = resources.getString(R.string.ls);
        break;
      case 2:
        str2 = resources.getString(R.string.ly);
        break;
      case 3:
        str2 = resources.getString(R.string.lw);
        break;
      case 4:
        str2 = resources.getString(R.string.lq);
        break;
      case 5:
        str2 = resources.getString(R.string.lp);
        break;
      case 6:
        str2 = resources.getString(R.string.lu);
        break;
      case 7:
        str2 = resources.getString(R.string.lt);
        break;
      case 8:
        str2 = resources.getString(R.string.ln);
        break;
      case 9:
        str2 = resources.getString(R.string.lr);
        break;
      case 10:
        str2 = resources.getString(R.string.lv);
        break;
      case 11:
        str2 = resources.getString(R.string.lo);
        break;
      default:
        str2 = resources.getString(R.string.lx);
        break;
    } 
    // The format resource receives weekday name, month name and day of month as its three
    // arguments, in that order; where they appear in the text is up to the resource.
    textView.setText(resources.getString(R.string.ll, new Object[] { str1, str2, Integer.valueOf(j) }));
  }
  
  final void applyTheme() {
    // Image views get a MULTIPLY tint in the theme color unless the color is 0 (transparent) or -1
    // (opaque white), in which case their filter is cleared. The date text takes the color as is.
    int i = ActivityHelper.getThemeColor();
    this.dateView.setTextColor(i);
    // Image views are null-checked one by one, while dateView above is used directly and must
    // exist.
    if (this.hourTensView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.hourTensView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.hourTensView.clearColorFilter();
      } 
    } 
    if (this.hourTensAltView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.hourTensAltView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.hourTensAltView.clearColorFilter();
      } 
    } 
    if (this.hourOnesView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.hourOnesView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.hourOnesView.clearColorFilter();
      } 
    } 
    if (this.hourOnesAltView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.hourOnesAltView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.hourOnesAltView.clearColorFilter();
      } 
    } 
    if (this.minuteTensView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.minuteTensView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.minuteTensView.clearColorFilter();
      } 
    } 
    if (this.minuteTensAltView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.minuteTensAltView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.minuteTensAltView.clearColorFilter();
      } 
    } 
    if (this.minuteOnesView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.minuteOnesView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.minuteOnesView.clearColorFilter();
      } 
    } 
    if (this.minuteOnesAltView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.minuteOnesAltView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
      } else {
        this.minuteOnesAltView.clearColorFilter();
      } 
    } 
    if (this.separatorView != null) {
      boolean bool;
      if (i != 0 && i != -1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        this.separatorView.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
        return;
      } 
      this.separatorView.clearColorFilter();
    } 
  }
  
  // Slides the visible digit out and the other view of the pair in with the new digit.
  private void showDigit(ImageView paramImageView1, ImageView paramImageView2, int paramInt, boolean paramBoolean, long paramLong) {
    ImageView imageView;
    // A value of 0 is View.VISIBLE. The visible view becomes the outgoing one and the other
    // becomes incoming; if neither is visible, the second argument is outgoing and the first is
    // incoming.
    if (paramImageView1.getVisibility() == 0) {
      imageView = paramImageView1;
      paramImageView1 = paramImageView2;
    } else {
      imageView = paramImageView2;
    } 
    // Without animation the image is set on the outgoing view in place and no visibility changes,
    // so the same view stays shown.
    if (!paramBoolean) {
      imageView.setImageResource(paramInt);
      return;
    } 
    try {
      // An OutOfMemoryError while loading the image is swallowed, and the animation then runs with
      // whatever image the incoming view already held.
      paramImageView1.setImageResource(paramInt);
    } catch (OutOfMemoryError outOfMemoryError) {}
    // Clearing any slide still running from an earlier change lets both views start the new
    // animation from their layout positions.
    paramImageView1.clearAnimation();
    imageView.clearAnimation();
    AnimationSet animationSet = new AnimationSet(true);
    // Type 1 is Animation.RELATIVE_TO_SELF: the outgoing view moves from its place to one full own
    // height below while fading from opaque to clear.
    TranslateAnimation translateAnimation1 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
    translateAnimation1.setAnimationListener(new HideOnEndListener(this, imageView));
    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animationSet.addAnimation(alphaAnimation);
    animationSet.addAnimation(translateAnimation1);
    // Both animations share the start offset, so the outgoing and incoming digits move together
    // after the staggered delay.
    animationSet.setStartOffset(paramLong);
    // No fill after: once done, both views return to their untranslated positions, and the
    // visibility set below decides which one shows.
    animationSet.setFillAfter(false);
    animationSet.setDuration(400L);
    // The incoming view drops from one own height above into place over the same 400 ms.
    TranslateAnimation translateAnimation2 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
    translateAnimation2.setStartOffset(paramLong);
    translateAnimation2.setFillAfter(false);
    translateAnimation2.setDuration(400L);
    translateAnimation2.setInterpolator(new PulseInterpolator(this, (byte)0));
    translateAnimation2.setAnimationListener(new ShowOnEndListener(this, paramImageView1));
    paramImageView1.startAnimation(translateAnimation2);
    imageView.startAnimation(animationSet);
    // Visibility flips as soon as the animations start, so the next call on this pair treats the
    // new digit's view as outgoing.
    imageView.setVisibility(View.INVISIBLE);
    paramImageView1.setVisibility(View.VISIBLE);
  }
  
  final void updateTime(int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3) {
    // In 12-hour mode 0 becomes 12 and 13 to 23 lose 12, while 1 to 12 pass through; in 24-hour
    // mode values stay 0 to 23. Example: 15:07 in 12-hour mode gives digits 0, 3, 0, 7.
    if (!DateFormat.is24HourFormat(getContext()))
      if (paramInt1 == 0) {
        paramInt1 = 12;
      } else if (paramInt1 > 12) {
        paramInt1 -= 12;
      }  
    int hourTensDigit = paramInt1 / 10;
    paramInt1 %= 10;
    int minuteTensDigit = paramInt2 / 10;
    paramInt2 %= 10;
    // Animation needs both the flag and a positive step, so a step of 0 forces instant updates.
    if (paramBoolean && paramInt3 > 0) {
      paramBoolean = true;
    } else {
      paramBoolean = false;
    } 
    // This is the start offset for the next changed digit: hour tens always starts at 0, and each
    // changed position adds one step. Example with step 250: 10:14 to 10:25 changes only the two
    // minute digits, which start at 0 and 250 ms.
    long l = 0L;
    if (hourTensDigit != this.hourTens) {
      this.hourTens = hourTensDigit;
      showDigit(this.hourTensView, this.hourTensAltView, DigitResources.getDigitDrawable(this.hourTens), paramBoolean, 0L);
      l = 0L + paramInt3;
    } 
    if (paramInt1 != this.hourOnes) {
      this.hourOnes = paramInt1;
      if (paramBoolean) {
        showDigit(this.hourOnesView, this.hourOnesAltView, DigitResources.getDigitDrawable(this.hourOnes), true, l);
      } else {
        // Unanimated changes pass offset 0, and showDigit returns before reading it in that case.
        showDigit(this.hourOnesView, this.hourOnesAltView, DigitResources.getDigitDrawable(this.hourOnes), false, 0L);
      } 
      l += paramInt3;
    } 
    if (minuteTensDigit != this.minuteTens) {
      this.minuteTens = minuteTensDigit;
      if (paramBoolean) {
        showDigit(this.minuteTensView, this.minuteTensAltView, DigitResources.getDigitDrawable(this.minuteTens), true, l);
      } else {
        showDigit(this.minuteTensView, this.minuteTensAltView, DigitResources.getDigitDrawable(this.minuteTens), false, 0L);
      } 
      l += paramInt3;
    } 
    if (paramInt2 != this.minuteOnes) {
      this.minuteOnes = paramInt2;
      if (paramBoolean) {
        showDigit(this.minuteOnesView, this.minuteOnesAltView, DigitResources.getDigitDrawable(this.minuteOnes), true, l);
      } else {
        showDigit(this.minuteOnesView, this.minuteOnesAltView, DigitResources.getDigitDrawable(this.minuteOnes), false, 0L);
      } 
    } 
    // With hour tens equal to 1, the date sits 4 px right of its base padding. Any other value
    // restores the base, so repeated calls do not drift.
    if (this.hourTens == 1) {
      this.dateView.setPadding(this.dateBasePaddingLeft + 4, this.dateView.getPaddingTop(), this.dateView.getPaddingRight(), this.dateView.getPaddingBottom());
    } else {
      this.dateView.setPadding(this.dateBasePaddingLeft, this.dateView.getPaddingTop(), this.dateView.getPaddingRight(), this.dateView.getPaddingBottom());
    } 
    // The separator image depends on whether the digits beside it are 1.
    if (this.hourOnes == 1) {
      // There are three outcomes: only hour ones being 1 gives one image, only minute tens being 1
      // gives another, and both or neither being 1 falls through to the default image.
      if (this.minuteTens != 1) {
        this.separatorView.setImageResource(R.drawable.e7);
        return;
      } 
    } else if (this.minuteTens == 1) {
      this.separatorView.setImageResource(R.drawable.e8);
      return;
    } 
    this.separatorView.setImageResource(R.drawable.e6);
  }
  
  @Override
  public void onClick(View paramView) {
    // Stays false unless the configured clock component starts, which decides whether the
    // alarm-intent fallback runs.
    boolean bool = false;
    switch (paramView.getId()) {
      case R.id.db: {
        Context context = getContext();
        try {
          // Looks up a shortcut entry keyed "clock" and, when it exists, launches its explicit
          // package and class component.
          AppInfo2 appEntry = ShortcutConfig.INSTANCE.getEntry("clock");
          if (appEntry != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(appEntry.packageName, appEntry.className));
            bool = ActivityHelper.startActivitySafely(context, intent);
          } 
          // With no entry or a failed launch, the generic set-alarm action is tried. Any exception
          // along the way ends the click quietly.
          if (!bool)
            ActivityHelper.startActivitySafely(context, new Intent("android.intent.action.SET_ALARM")); 
          return;
        } catch (Exception exception) {
          return;
        } 
      }
      case R.id.dl: {
        Context context = getContext();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // A view intent on a calendar content URI with the time/epoch type is used only to find
        // which apps can handle it.
        intent.setDataAndType(Uri.parse("content://com.android.calendar:9527"), "time/epoch");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // Each matching package's launch intent is tried in order, and the first that starts
        // without throwing ends the loop. An empty result does nothing.
        if (!list.isEmpty())
          for (int i = 0; i < list.size(); i++) {
            try {
              context.startActivity(context.getPackageManager().getLaunchIntentForPackage(list.get(i).activityInfo.packageName));
              return;
            } catch (Exception exception) {}
          }  
        return;
      }
      default:
        return;
    } 
  }
}
