package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon of the home screen: the app's icon above its title, with a red badge showing the
 * number of its notifications.
 */
public class BubbleTextView extends TextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public BubbleTextView(Context context, ItemInfo info, int iconSizePx) {
        super(context);
        setTag(info);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setShadowLayer(2, 0, 1, 0x66000000);
        setFocusable(true);
        applyFromItemInfo(info, iconSizePx);
    }

    void applyFromItemInfo(ItemInfo info, int iconSizePx) {
        setText(info.title);
        setContentDescription(info.title);
        if (info.iconBitmap != null) {
            Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
            icon.setBounds(0, 0, iconSizePx, iconSizePx);
            setCompoundDrawables(null, icon, null, null);
        }
    }

    public ItemInfo getItemInfo() {
        return (ItemInfo) getTag();
    }

    public void setBadgeCount(int count) {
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
            float radius = getTextSize() * 0.8f;
            float cx = getWidth() / 2f + getTotalPaddingTop() / 2f;
            float cy = getPaddingTop() + radius;
            badgePaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, badgePaint);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(getTextSize());
            badgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(badgeCount), cx, cy + getTextSize() / 3, badgePaint);
        }
    }
}
