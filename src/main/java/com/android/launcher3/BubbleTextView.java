/*
 * Builds one home-screen icon view from an ItemInfo, with the picture from the icon cache as a
 * square top drawable of iconSizePx and the title below it. The clock and calendar apps get a
 * shared live drawable in its place. While such a view is attached to a window it is on
 * ViewInvalidator's time or date list, and it leaves the list on detach. setBadgeCount stores a
 * count, and onDraw paints it over the icon whenever it is above zero.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brironia.ViewInvalidator;
import com.brironia.theme.AppRegistry;
import com.brironia.widget.CalendarDayIcon;
import com.brironia.widget.ClockIcon;

/**
 * An icon of the home screen: the app's icon above its title, with a red badge showing the
 * number of its notifications.
 */
public class BubbleTextView extends TextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero or a negative count draws no badge.
     */
    private int badgeCount;
    /** 1 for the clock app and 2 for the calendar app, whose icons are drawn live. */
    private int liveIcon;

    public BubbleTextView(Context context, ItemInfo info, int iconSizePx) {
        super(context);
        setTag(info);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setShadowLayer(2, 0, 1, 0x66000000);
        setFocusable(true);
        // Runs last, so the text and drawables it sets come after the style above.
        applyFromItemInfo(info, iconSizePx);
    }

    void applyFromItemInfo(ItemInfo info, int iconSizePx) {
        setText(info.title);
        setContentDescription(info.title);
        // When the cache returns no picture, no top drawable is set here.
        Bitmap shown = LauncherAppState.getInstance(getContext()).getIconCache().getShownIcon(info);
        if (shown != null) {
            Drawable icon = new BitmapDrawable(getResources(), shown);
            // setCompoundDrawables uses the drawable's bounds as they are, so they must be set;
            // for example, iconSizePx 147 gives a 147 by 147 square.
            icon.setBounds(0, 0, iconSizePx, iconSizePx);
            setCompoundDrawables(null, icon, null, null);
        }
        // Runs after the cached picture is set, so a live icon replaces that picture.
        applyLiveIcon(info.getTargetComponent());
    }

    /** The clock and calendar apps show the shared live clock and today's date in place of their icons. */
    private void applyLiveIcon(ComponentName cn) {
        if (cn == null) {
            return;
        }
        String name = AppRegistry.componentName(cn.getPackageName(), cn.getClassName());
        // If lookupActivity returns null, equals is false and no live icon applies.
        if (name.equals(AppRegistry.INSTANCE.lookupActivity("clock"))) {
            liveIcon = 1;
            setCompoundDrawables(null, ClockIcon.getInstance(getContext()), null, null);
        } else if (name.equals(AppRegistry.INSTANCE.lookupActivity("calendar"))) {
            liveIcon = 2;
            setCompoundDrawables(null, CalendarDayIcon.getInstance(getContext()), null, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // liveIcon is fixed when the view is built; 0 registers with neither list.
        if (liveIcon == 1) {
            ViewInvalidator.addTimeView(this);
        } else if (liveIcon == 2) {
            ViewInvalidator.addDateView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the attach step, so ViewInvalidator no longer lists a view that has left the
        // window.
        if (liveIcon == 1) {
            ViewInvalidator.removeTimeView(this);
        } else if (liveIcon == 2) {
            ViewInvalidator.removeDateView(this);
        }
    }

    public ItemInfo getItemInfo() {
        return (ItemInfo) getTag();
    }

    public void setBadgeCount(int count) {
        // An unchanged count skips invalidate, so repeated badge updates cause no redraw.
        if (badgeCount != count) {
            badgeCount = count;
            invalidate();
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount > 0) {
            // For example, a text size of 36px gives a radius of 28.8px, and cy puts the circle's
            // top edge at the top padding.
            float radius = getTextSize() * 0.8f;
            // The view's own scroll (a centred single-line title scrolls it) moves the badge with the icon.
            float cx = getScrollX() + getWidth() / 2f + getTotalPaddingTop() / 2f;
            float cy = getScrollY() + getPaddingTop() + radius;
            badgePaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, badgePaint);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(getTextSize());
            badgePaint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits a third of the text size below the centre, so the digits fall
            // roughly in the middle of the circle; a text size of 36 puts it 12px lower.
            canvas.drawText(String.valueOf(badgeCount), cx, cy + getTextSize() / 3, badgePaint);
        }
    }
}
