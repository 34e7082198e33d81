/*
 * Shows the date and a four-digit flip clock for the left screen. Each digit is a pair of
 * ImageViews. animateDigit loads the new image into the hidden view of the pair, slides the
 * visible view down and out while the hidden one slides in from above, and swaps their visibility.
 * updateTime splits the time into digits, changes only the digits that differ from the last call
 * and staggers their flips; it also shifts the date text and picks a colon image. A receiver is
 * registered while attached, and clicks on the clock or date start another app.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.common.CommonUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 左屏图层：日期/时间
 */
public class LeftScreenTimeLayer extends LinearLayout implements
        View.OnClickListener {
    /**
     * Length in milliseconds of each digit's outgoing and incoming animation.
     */
    private final int animDuration = 400;
    private final int shortDuration = 100;

    /**
     * Default stagger between consecutive digit flips, used by the three-argument updateTime.
     */
    private final int flipDuration = 250;

    private Context context;

    /**
     * 日期/星期
     */
    private TextView dateView;

    /**
     * 时间指示冒号
     */
    private ImageView colonIndicator;

    /**
     * 小时-十位
     */
    private ImageView hourTens;

    /**
     * 小时-个位
     */
    private ImageView hourOnes;

    /**
     * 分钟-十位
     */
    private ImageView minuteTens;

    /**
     * 分钟-个位
     */
    private ImageView minuteOnes;

    /**
     * 小时-十位
     */
    private ImageView hourTensFlip;

    /**
     * 小时-个位
     */
    private ImageView hourOnesFlip;

    /**
     * 分钟-十位
     */
    private ImageView minuteTensFlip;

    /**
     * 分钟-个位
     */
    private ImageView minuteOnesFlip;

    /**
     * Left padding of the date text as inflated. updateTime either adds 4 px to it or restores it,
     * so it must be read before the first updateTime.
     */
    private int basePaddingLeft;

    /**
     * The stored digits start at -1, which matches no real digit, so the first updateTime sets
     * every image.
     */
    private int hourTensDigit = -1;
    private int hourOnesDigit = -1;
    private int minuteTensDigit = -1;
    private int minuteOnesDigit = -1;

    public LeftScreenTimeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = (TextView) findViewById(R.id.date);
        hourTens = (ImageView) findViewById(R.id.hour_s);
        hourTensFlip = (ImageView) findViewById(R.id.hour_s_flip);

        hourOnes = (ImageView) findViewById(R.id.hour_g);
        hourOnesFlip = (ImageView) findViewById(R.id.hour_g_flip);

        minuteTens = (ImageView) findViewById(R.id.minute_s);
        minuteTensFlip = (ImageView) findViewById(R.id.minute_s_flip);

        minuteOnes = (ImageView) findViewById(R.id.minute_g);
        minuteOnesFlip = (ImageView) findViewById(R.id.minute_g_flip);

        colonIndicator = (ImageView) findViewById(R.id.colon);
        basePaddingLeft = dateView.getPaddingLeft();
        // The first update is not animated, so each image goes straight into the visible view of
        // its pair.
        Calendar time = Calendar.getInstance();
        updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                false, 0);
        updateDateText();

        updateTextColor();

        findViewById(R.id.clock).setOnClickListener(this);
        dateView.setOnClickListener(this);
    }

    public final void updateDateText() {
        Calendar c = Calendar.getInstance();

        // Calendar months are zero-based, hence the +1. Days of the week run from 1 for Sunday to
        // 7 for Saturday. Values outside their cases fall back to Sunday and to December.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int dayofweek = c.get(Calendar.DAY_OF_WEEK);

        String weekString = "";

        Resources res = getResources();
        switch (dayofweek) {
        case 1:
            weekString = res.getString(R.string.left_screen_week_sunday);
            break;
        case 2:
            weekString = res.getString(R.string.left_screen_week_monday);
            break;
        case 3:
            weekString = res.getString(R.string.left_screen_week_tuesday);
            break;
        case 4:
            weekString = res.getString(R.string.left_screen_week_wednsday);
            break;
        case 5:
            weekString = res.getString(R.string.left_screen_week_thursday);
            break;
        case 6:
            weekString = res.getString(R.string.left_screen_week_friday);
            break;
        case 7:
            weekString = res.getString(R.string.left_screen_week_saturday);
            break;
        default:
            weekString = res.getString(R.string.left_screen_week_sunday);
            break;
        }

        String monthString = "";
        switch (month) {
        case 1:
            monthString = res.getString(R.string.left_screen_month_jan);
            break;
        case 2:
            monthString = res.getString(R.string.left_screen_month_feb);
            break;
        case 3:
            monthString = res.getString(R.string.left_screen_month_mar);
            break;
        case 4:
            monthString = res.getString(R.string.left_screen_month_apr);
            break;
        case 5:
            monthString = res.getString(R.string.left_screen_month_may);
            break;
        case 6:
            monthString = res.getString(R.string.left_screen_month_jun);
            break;
        case 7:
            monthString = res.getString(R.string.left_screen_month_jul);
            break;
        case 8:
            monthString = res.getString(R.string.left_screen_month_aug);
            break;
        case 9:
            monthString = res.getString(R.string.left_screen_month_sep);
            break;
        case 10:
            monthString = res.getString(R.string.left_screen_month_oct);
            break;
        case 11:
            monthString = res.getString(R.string.left_screen_month_nov);
            break;
        case 12:
        default:
            monthString = res.getString(R.string.left_screen_month_dec);
            break;
        }

        // The format resource takes the weekday name, the month name and the day number, in that
        // order.
        dateView.setText(res.getString(R.string.left_screen_date_layout2,
                weekString, monthString, day));
    }

    final void updateTextColor() {
        // One text color tints the date text and all nine digit and colon images.
        int tintColor = CommonUtils.getTextColor(getResources());

        dateView.setTextColor(tintColor);
        applyTint(hourTens, tintColor);
        applyTint(hourTensFlip, tintColor);
        applyTint(hourOnes, tintColor);
        applyTint(hourOnesFlip, tintColor);
        applyTint(minuteTens, tintColor);
        applyTint(minuteTensFlip, tintColor);
        applyTint(minuteOnes, tintColor);
        applyTint(minuteOnesFlip, tintColor);
        applyTint(colonIndicator, tintColor);
    }

    private static void applyTint(ImageView iv, int tintColor) {
        if (iv != null) {
            // Transparent and white clear the filter so the image keeps its own colors; any other
            // color is multiplied into it.
            boolean applyFilter = tintColor != Color.TRANSPARENT
                    && tintColor != Color.WHITE;
            if (applyFilter) {
                iv.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            } else {
                iv.clearColorFilter();
            }
        }
    }

    private BroadcastReceiver timeReceiver = null;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens once per attach. If it throws, the field is reset to null, so the
        // next attach tries again and detach has nothing to unregister.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction("action_theme_changed");
            try {
                context.registerReceiver(timeReceiver, filter);
            } catch (Exception e) {
                timeReceiver = null;
            } catch (Error e) {
                timeReceiver = null;
            }
        }
    }

    private static int getDigitImageRes(int digit) {
        // Any value outside 0 to 9 falls back to the zero image.
        switch (digit) {
        case 1:
            return R.drawable.digit_1;
        case 2:
            return R.drawable.digit_2;
        case 3:
            return R.drawable.digit_3;
        case 4:
            return R.drawable.digit_4;
        case 5:
            return R.drawable.digit_5;
        case 6:
            return R.drawable.digit_6;
        case 7:
            return R.drawable.digit_7;
        case 8:
            return R.drawable.digit_8;
        case 9:
            return R.drawable.digit_9;
        case 0:
        default:
            return R.drawable.digit_0;
        }
    }

    private void animateDigit(final ImageView bottom, final ImageView top,
            final int resId, boolean animate, long delay) {
        // The visible view of the pair acts as the front. When bottom is not visible, top is the
        // front and the roles swap, so successive flips alternate between the two views.
        ImageView front = bottom, back = top;
        if (bottom.getVisibility() != View.VISIBLE) {
            front = top;
            back = bottom;
        }

        if (!animate) {
            front.setImageResource(resId);
        } else {
            try {
                // If the image cannot be loaded for lack of memory, the back view keeps its
                // previous image and the animation still runs.
                back.setImageResource(resId);
            } catch (OutOfMemoryError e) {
            }

            // Clearing both views first stops an earlier flip on the pair from overlapping this
            // one.
            back.clearAnimation();
            front.clearAnimation();

            AnimationSet outAnim = new AnimationSet(true);

            // Outgoing digit: moves down by its own height while fading from opaque to
            // transparent, after the given delay.
            TranslateAnimation move = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            AlphaAnimation fade = new AlphaAnimation(1, 0);

            move.setAnimationListener(new HideAnimationListener(this, front));

            outAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            outAnim.addAnimation(fade);
            outAnim.addAnimation(move);

            outAnim.setStartOffset(delay);
            outAnim.setFillAfter(false);
            outAnim.setDuration(animDuration);

            // Incoming digit: starts one height above its place and slides down into it, with the
            // same delay and duration, paced by FlipInterpolator.
            TranslateAnimation moveToTop = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);

            moveToTop.setStartOffset(delay);
            moveToTop.setFillAfter(false);
            moveToTop.setDuration(animDuration);

            moveToTop.setInterpolator(new FlipInterpolator(this));
            moveToTop.setAnimationListener(new ShowAnimationListener(this, back));

            back.startAnimation(moveToTop);
            front.startAnimation(outAnim);

            // Visibility is swapped as the animations start, so the next call treats the new
            // digit's view as the front.
            front.setVisibility(View.INVISIBLE);
            back.setVisibility(View.VISIBLE);
        }
    }

    // 以默认的翻转间隔更新时间
    void updateTime(int hour, int minute, boolean animate) {
        updateTime(hour, minute, animate, flipDuration);
    }

    final void updateTime(int hour, int minute, boolean animate, int duration) {
        // In 12-hour format, 0 becomes 12, hours 13 to 23 lose 12, and 1 to 12 stay as they are.
        // For example, 23:45 becomes 11:45, giving the digits 1, 1, 4 and 5.
        if (!DateFormat.is24HourFormat(getContext())) {
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour = hour - 12;
            }
        }

        int newHS = hour / 10;
        int newHG = hour % 10;
        int newMS = minute / 10;
        int newMG = minute % 10;

        long animDelay = 0;

        // Animation needs both the flag and a positive duration; otherwise each changed digit is
        // replaced in place.
        boolean needAnim = animate && (duration > 0);
        // A digit is updated only when it differs from the stored one, and each change pushes
        // later changes back by one duration. From 09:59 to 10:00 with 250 ms, the four flips
        // start at 0, 250, 500 and 750 ms. From 10:14 to 10:15, only the minute-ones digit
        // changes, and it starts at 0.
        if (newHS != hourTensDigit) {
            hourTensDigit = newHS;
            int imgRes = getDigitImageRes(hourTensDigit);
            animateDigit(hourTens, hourTensFlip, imgRes, needAnim, 0);
            animDelay += duration;
        }

        if (newHG != hourOnesDigit) {
            hourOnesDigit = newHG;
            if (!needAnim) {
                int imgRes = getDigitImageRes(hourOnesDigit);
                animateDigit(hourOnes, hourOnesFlip, imgRes, false, 0);
            } else {
                int imgRes = getDigitImageRes(hourOnesDigit);
                animateDigit(hourOnes, hourOnesFlip, imgRes, true, animDelay);
            }

            animDelay += duration;
        }

        if (newMS != minuteTensDigit) {
            minuteTensDigit = newMS;
            if (!needAnim) {
                int imgRes = getDigitImageRes(minuteTensDigit);
                animateDigit(minuteTens, minuteTensFlip, imgRes, false, 0);
            } else {
                int imgRes = getDigitImageRes(minuteTensDigit);
                animateDigit(minuteTens, minuteTensFlip, imgRes, true,
                        animDelay);
            }
            animDelay += duration;
        }

        if (newMG != minuteOnesDigit) {
            minuteOnesDigit = newMG;
            if (!needAnim) {
                int imgRes = getDigitImageRes(minuteOnesDigit);
                animateDigit(minuteOnes, minuteOnesFlip, imgRes, false, 0);
            } else {
                int imgRes = getDigitImageRes(minuteOnesDigit);
                animateDigit(minuteOnes, minuteOnesFlip, imgRes, true,
                        animDelay);
            }
        }

        // When the hour tens digit is 1, the date text gets 4 px more left padding than its base.
        // Otherwise the base is restored, so repeated calls never accumulate padding.
        if (hourTensDigit == 1) {
            dateView.setPadding(basePaddingLeft + 4, dateView.getPaddingTop(),
                    dateView.getPaddingRight(), dateView.getPaddingBottom());
        } else {
            dateView.setPadding(basePaddingLeft, dateView.getPaddingTop(),
                    dateView.getPaddingRight(), dateView.getPaddingBottom());
        }
        // The colon image depends on which neighbours are 1. Only the hour-ones digit being 1
        // gives the left variant, only the minute-tens digit gives the right variant, and both or
        // neither give the plain one. For example, 21:30 uses the left variant and 11:15 the plain
        // one.
        if (hourOnesDigit == 1) {
            if (minuteTensDigit != 1) {
                colonIndicator.setImageResource(R.drawable.digit_colon_left);
            } else {
                colonIndicator.setImageResource(R.drawable.digit_colon);
            }
        } else if (minuteTensDigit == 1) {
            colonIndicator.setImageResource(R.drawable.digit_colon_right);
        } else {
            colonIndicator.setImageResource(R.drawable.digit_colon);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only a receiver that was registered is unregistered, and the field is cleared so the
        // next attach registers a fresh one.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.clock:
            try {
                // One device model does nothing here. On one manufacturer and model pair, an
                // explicit world-clock activity is started; on every other device, a set-alarm
                // intent is sent. Any exception, such as no activity handling the intent, is
                // swallowed.
                if (!"Lenovo S960".equals(Build.MODEL)) {
                    boolean isHTCWorldClock = false;
                    String phoneManufacturer = Build.MANUFACTURER;
                    String phoneModel = Build.MODEL;
                    if (phoneManufacturer.equalsIgnoreCase("htc")
                            && phoneModel.equalsIgnoreCase("HTC T328W")) {
                        isHTCWorldClock = true;

                        ComponentName componentName = new ComponentName(
                                "com.htc.android.worldclock",
                                "com.htc.android.worldclock.WorldClockTabControl");
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        getContext().startActivity(intent);
                    }
                    if (!isHTCWorldClock) {
                        Intent startLocalClock = new Intent(
                                AlarmClock.ACTION_SET_ALARM);
                        getContext().startActivity(startLocalClock);
                    }
                }
            } catch (Exception e) {

            }
            break;
        case R.id.date:
            // The calendar URI and the time/epoch type are used only to find which packages handle
            // this intent. The launch intent of the first package that starts without an exception
            // is used, and nothing happens if no package matches.
            Intent camera = new Intent();
            camera.setAction(Intent.ACTION_VIEW);
            camera.addCategory(Intent.CATEGORY_DEFAULT);
            Uri mUri = Uri.parse("content://com.android.calendar:9527");
            camera.setDataAndType(mUri, "time/epoch");
            List<ResolveInfo> list = getContext().getPackageManager()
                    .queryIntentActivities(camera, 0);
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        Intent intent = getContext()
                                .getPackageManager()
                                .getLaunchIntentForPackage(
                                        list.get(i).activityInfo.packageName);
                        getContext().startActivity(intent);
                        break;
                    } catch (Exception e) {

                    }
                }
            }

            break;
        default:
            break;
        }
    }
}
