/*
 * Draws a flip-style clock from per-digit images plus a localized date line, and opens a calendar
 * or alarm app when tapped. Each of the four digits has a pair of ImageViews; setTime splits hour
 * and minute into digits, compares them with the shown* fields and calls animateDigit only for
 * digits that changed, staggering their start times. updateTime is a static entry point that asks
 * for animation with a 250 ms stagger. A receiver for time ticks, clock and time zone changes and
 * theme changes is registered while the view is attached. onFinishInflate must run before setTime
 * or updateDate, because it looks up the views, loads the theme color and records the base date
 * padding.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.IconBinder;
import com.zenlanor.cma.drag.AnimationControl;
import com.zenlanor.cma.drag.DragInfo;
import com.zenlanor.cma.drag.IconLoadCallback;
import com.zenlanor.cma.util.DisplayUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeLayer extends LinearLayout implements View.OnClickListener, IconBinder, AnimationControl {
	private TextView dateText;
	private ImageView hourTensView, hourTensFlipView;
	private ImageView hourOnesView, hourOnesFlipView;
	private ImageView minuteTensView, minuteTensFlipView;
	private ImageView minuteOnesView, minuteOnesFlipView;
	private ImageView amPmView;
	
	private int basePaddingLeft;
	private boolean animationEnabled = true;
	/**
	 * -1 matches no digit, so the first setTime call draws all four digits.
	 */
	private int shownHourTens = -1;
	private int shownHourOnes = -1;
	private int shownMinuteTens = -1;
	private int shownMinuteOnes = -1;
	
	private final int flipDuration = 400;
	private final int digitFlipDuration = flipDuration / 4;
	private final int halfFlipDuration = digitFlipDuration / 2;
	private final int offsetDuration = 250;

	/**
	 * Always requests animation with a 250 ms stagger; setTime still draws statically when
	 * animations are disabled.
	 */
	static void updateTime(TimeLayer layer, int hour, int minutes, boolean animate) {
		layer.setTime(hour, minutes, animate, 250);
	}

	public TimeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindTheme(DragInfo info, IconLoadCallback callback) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dateText = (TextView) findViewById(R.id.date_text);
		
		hourTensView = (ImageView) findViewById(R.id.time_hour_tens);
		hourTensFlipView = (ImageView) findViewById(R.id.time_hour_tens_flip);

		minuteOnesView = (ImageView) findViewById(R.id.time_minute_ones);
		minuteOnesFlipView = (ImageView) findViewById(R.id.time_minute_ones_flip);

		minuteTensView = (ImageView) findViewById(R.id.time_minute_tens);
		minuteTensFlipView = (ImageView) findViewById(R.id.time_minute_tens_flip);

		hourOnesView = (ImageView) findViewById(R.id.time_hour_ones);
		hourOnesFlipView = (ImageView) findViewById(R.id.time_hour_ones_flip);

		amPmView = (ImageView) findViewById(R.id.time_am_pm);
		
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		
		Locale.getDefault();
		
		// The color must be loaded before applyTheme tints the views, and basePaddingLeft must be
		// read before setTime changes the date padding; this first setTime draws without
		// animation.
		loadThemeColor();
		applyTheme();
		basePaddingLeft = dateText.getPaddingLeft();
		setTime(hour, minutes, false, 0);
		updateDate();
		
		// Taps on the clock area and on the date both reach onClick, which branches on the view
		// id.
		findViewById(R.id.time).setOnClickListener(this);
		dateText.setOnClickListener(this);
	}

	final void applyTheme() {
		dateText.setTextColor(textColor);
		applyColorFilter(hourTensView);
		applyColorFilter(hourTensFlipView);
		applyColorFilter(minuteOnesView);
		applyColorFilter(minuteOnesFlipView);
		applyColorFilter(minuteTensView);
		applyColorFilter(minuteTensFlipView);
		applyColorFilter(hourOnesView);
		applyColorFilter(hourOnesFlipView);
		applyColorFilter(amPmView);
	}
	
	private void applyColorFilter(ImageView imageView) {
		if (imageView != null) {
			// Zero or opaque white clears any filter so the images keep their own colors; any
			// other color is multiplied in, e.g. a mid grey turns white pixels into that grey.
			boolean update = textColor != 0 && textColor != 0xFFFFFFFF;
            if (update) {
            	imageView.setColorFilter(textColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
            	imageView.clearColorFilter();
            }
		}
	}
	
	/**
	 * Theme color as ARGB, 0 until loadThemeColor runs.
	 */
	int textColor = 0;
	final void loadThemeColor() {
		textColor = DisplayUtils.getThemeColor(getResources());
	}

	public final void updateDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based, hence the +1; DAY_OF_WEEK runs from 1 (Sunday) to 7
		// (Saturday).
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		
		Resources resources = getResources();
		
		String day_value;
		switch (weekday) {
		case 2:
			day_value = resources.getString(2131100094);
			break;
		case 3:
			day_value = resources.getString(2131100098);
			break;
		case 4:
			day_value = resources.getString(2131100099);
			break;
		case 5:
			day_value = resources.getString(2131100097);
			break;
		case 6:
			day_value = resources.getString(2131100093);
			break;
		case 7:
			day_value = resources.getString(2131100095);
			break;
		case 1:
			day_value = resources.getString(2131100096);
			break;
		default:
			day_value = resources.getString(2131100096);
			break;
		}
		
		String month_value;
		// Months 1 to 11 have their own cases, so December (12) is served by the default branch.
		switch (month) {
		case 1:
			month_value = resources.getString(2131100083);
			break;
		case 2:
			month_value = resources.getString(2131100089);
			break;
		case 3:
			month_value = resources.getString(2131100087);
			break;
		case 4:
			month_value = resources.getString(2131100081);
			break;
		case 5:
			month_value = resources.getString(2131100080);
			break;
		case 6:
			month_value = resources.getString(2131100085);
			break;
		case 7:
			month_value = resources.getString(2131100084);
			break;
		case 8:
			month_value = resources.getString(2131100078);
			break;
		case 9:
			month_value = resources.getString(2131100082);
			break;
		case 10:
			month_value = resources.getString(2131100086);
			break;
		case 11:
			month_value = resources.getString(2131100079);
			break;
		default:
			month_value = resources.getString(2131100088);
			break;
		}
		
		// Fills a template resource with the weekday name, month name and day of month as its
		// three arguments.
		dateText.setText(resources.getString(2131100076, day_value, month_value, day));
	}

	private BroadcastReceiver timeReceiver = null;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers at most once while attached; if registration throws, the field goes back to
		// null so onDetachedFromWindow does not try to unregister it.
		if (timeReceiver == null) {
			timeReceiver = new TimeTickReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction("action_theme_changed");
			try {
				getContext().registerReceiver(timeReceiver, filter);
			} catch (Exception e) {
				timeReceiver = null;
			} catch (Error e) {
				timeReceiver = null;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
			// Clearing the field lets a later attach register again.
			timeReceiver = null;
		}
	}

	/**
	 * Maps digits 1 to 9 to their own drawables; 0 and any other value use the default image.
	 */
	private static int getDigitResource(int value) {
		int resource;
		switch (value) {
		case 9:
			resource = 2130838017;
			break;

		case 8:
			resource = 2130838005;
			break;

		case 7:
			resource = 2130838021;
			break;

		case 6:
			resource = 2130838023;
			break;

		case 5:
			resource = 2130838007;
			break;

		case 4:
			resource = 2130838009;
			break;

		case 3:
			resource = 2130838025;
			break;

		case 2:
			resource = 2130838027;
			break;

		case 1:
			resource = 2130838019;
			break;

		default:
			resource = 2130838029;
			break;
		}
		return resource;
	}

	/**
	 * Whichever view of the pair is visible acts as upper, so the two views swap roles on each
	 * change. Without animation the visible view just gets the new image. With it, the hidden view
	 * gets the new digit and slides in from one height above while the visible one slides down one
	 * height and fades out, both over 400 ms after the offset; the visibilities are then swapped
	 * so the next call finds the new digit on top.
	 */
	private void animateDigit(ImageView upper, ImageView lower, int resource, boolean animate, long offset) {
		if (upper.getVisibility() != View.VISIBLE) {
			ImageView temp;
			temp = lower;
			lower = upper;
			upper = temp;
		}

		if (!animate) {
			upper.setImageResource(resource);
		} else {
			// If loading the image throws OutOfMemoryError it is ignored and the flip still runs
			// with whatever image the view already had.
			try {
				lower.setImageResource(resource);
			} catch (OutOfMemoryError e) {
			}
			// Stops any flip still running on either view before the new animations start.
			lower.clearAnimation();
			upper.clearAnimation();
			
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation bottomHalfMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 1.0f);
			
			AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
			bottomHalfMove.setAnimationListener(new FlipEndListener(this, upper));
			
			animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(bottomHalfMove);
			animationSet.setStartOffset(offset);
			animationSet.setFillAfter(false);
			animationSet.setDuration(400L);
			
			TranslateAnimation topHalfMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, (-1.0F),
					Animation.RELATIVE_TO_SELF, 0.0F);
			topHalfMove.setStartOffset(offset);
			topHalfMove.setFillAfter(false);
			topHalfMove.setDuration(400L);
			topHalfMove.setInterpolator(new DigitFlipInterpolator(this, (byte) 0));
			
			topHalfMove.setAnimationListener(new FlipStartListener(this, lower));
			lower.startAnimation(topHalfMove);
			upper.startAnimation(animationSet);
			upper.setVisibility(View.INVISIBLE);
			lower.setVisibility(View.VISIBLE);
		}
	}

	final void setTime(int hour, int minutes, boolean animate, int transitionOffset) {
		// In 12-hour mode 0 becomes 12 and 13 to 23 lose 12, e.g. 0:05 shows 12:05 and 15:40 shows
		// 3:40; 12 stays 12.
		if (!DateFormat.is24HourFormat(getContext())) {
			if (hour == 0)
				hour += 12;
			else if (hour > 12)
				hour -= 12;
		}
		
		// Hours below 10 give a tens digit of 0, drawn with the default digit image.
		int hourTens = hour / 10;
		int hourOnes = hour % 10;

		int minuteTens = minutes / 10;
		int minuteOnes = minutes % 10;

		// Animation needs the caller to ask for it, a positive offset and animations enabled;
		// onFinishInflate passes 0, so the first draw is always static.
		boolean shouldAnimate = (animate && transitionOffset > 0) && animationEnabled;
		
		// steps grows by transitionOffset after each changed digit so later digits start after
		// earlier ones; e.g. 09:59 to 10:00 with offset 250 changes all four digits, starting at
		// 0, 250, 500 and 750 ms.
		long steps = 0L;
		if (hourTens != shownHourTens) {
			shownHourTens = hourTens;
			animateDigit(hourTensView, hourTensFlipView, getDigitResource(shownHourTens), shouldAnimate, 0L);
			steps += transitionOffset;
		}

		if (hourOnes != shownHourOnes) {
			shownHourOnes = hourOnes;
			if (!shouldAnimate) {
				animateDigit(hourOnesView, hourOnesFlipView, getDigitResource(shownHourOnes), false, 0L);
			} else {
				animateDigit(hourOnesView, hourOnesFlipView, getDigitResource(shownHourOnes), true, steps);
			}
			steps += transitionOffset;
		}

		if (minuteTens != shownMinuteTens) {
			shownMinuteTens = minuteTens;
			if (!shouldAnimate) {
				animateDigit(minuteTensView, minuteTensFlipView, getDigitResource(shownMinuteTens), false, 0L);
			} else {
				animateDigit(minuteTensView, minuteTensFlipView, getDigitResource(shownMinuteTens), true, steps);
			}
			steps += transitionOffset;
		}

		if (minuteOnes != shownMinuteOnes) {
			shownMinuteOnes = minuteOnes;
			if (!shouldAnimate) {
				animateDigit(minuteOnesView, minuteOnesFlipView, getDigitResource(shownMinuteOnes), false, 0L);
			} else {
				animateDigit(minuteOnesView, minuteOnesFlipView, getDigitResource(shownMinuteOnes), true, steps);
			}
		}

		// An hour tens digit of 1 shifts the date text 4 pixels right; otherwise the padding goes
		// back to the value saved in onFinishInflate.
		if (shownHourTens == 1) {
			dateText.setPadding(basePaddingLeft + 4, dateText.getPaddingTop(), dateText.getPaddingRight(),
					dateText.getPaddingBottom());
		} else {
			dateText.setPadding(basePaddingLeft, dateText.getPaddingTop(),
					dateText.getPaddingRight(), dateText.getPaddingBottom());
		}
		
		// The image of this view depends on whether the adjacent digits are 1
		if (shownHourOnes == 1) {
			// Example: 1:05 takes the first image, 2:15 the second, and 1:15 or 2:05 the default
			// one.
			if (shownMinuteTens != 1) {
				amPmView.setImageResource(2130838012);
				return;
			}
		} else if (shownMinuteTens == 1) {
			amPmView.setImageResource(2130838015);
			return;
		}
		amPmView.setImageResource(2130838011);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Looks up activities that can view a calendar content URI and starts the launch intent of
		// the first package for which starting succeeds; a failure moves on to the next match and
		// no match does nothing.
		case R.id.date_text:{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.parse("content://com.android.calendar:9527"), "time/epoch");
			PackageManager pm = getContext().getPackageManager();
			List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
			if (!appList.isEmpty()) {
				for (int i = 0; i < appList.size(); i++) {
					try {
						Intent startAppIntent = getContext().getPackageManager().getLaunchIntentForPackage(appList.get(i).activityInfo.packageName);
						getContext().startActivity(startAppIntent);
						break;
					} catch (Exception e) {
					}
				}
			}
		}break;
		case R.id.time:{
			try {
				// One device model launches nothing, one manufacturer and model pair gets a fixed
				// world-clock component, and every other device gets the standard set-alarm
				// action; any launch exception is swallowed.
				if("Lenovo S960".equals(Build.MODEL)){
				}else if(!(Build.MANUFACTURER.equalsIgnoreCase("htc") && Build.MODEL.equalsIgnoreCase("HTC T328W"))){
					Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
					getContext().startActivity(intent);
				}else{
					 ComponentName cn = new ComponentName("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl" );
					 Intent i = new Intent();
					 i.setComponent(cn);
					 getContext().startActivity(i);
				}
			} catch (Exception e) {}
		}break;
		}
	}

	@Override
	public final void disableAnimations() {
		// Takes effect on the next setTime call; flips already running are not stopped.
		animationEnabled = false;
	}

	@Override
	public final void enableAnimations() {
		animationEnabled = true;
	}
}
