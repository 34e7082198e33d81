/*
 * Renders a launcher item as its icon bitmap above its title, in the theme text colour, and can
 * paint a count badge over the icon's top-right corner after normal drawing. applyItemInfo sets
 * the special and custom flags before installing the drawable, and the overridden
 * setCompoundDrawablesWithIntrinsicBounds reads those flags to swap in a shortcut or folder
 * drawable and to attach or detach DrawableHelper. setBadgeCount prepares the paint, font metrics
 * and the shared badge bitmap, and draw then computes the badge rectangle lazily and caches it.
 * Presses and scheduleLoad drive the hover and page effect helpers.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.drawables.DrawableHelper;
import com.zenlanor.cma.clauncher.drawables.FolderIconDrawable;
import com.zenlanor.cma.clauncher.drawables.ShortcutIconDrawable;
import com.zenlanor.cma.clauncher.effect.HoverEffect;
import com.zenlanor.cma.clauncher.effect.ItemHelper;
import com.zenlanor.cma.clauncher.effect.PageEffect;
import com.zenlanor.cma.clauncher.settings.EffectSettings;
import com.zenlanor.cma.icons.AppNameResolver;
import com.zenlanor.cma.loader.DragInfo;
import com.zenlanor.cma.loader.IconLoadCallback;
import com.zenlanor.cma.theme.ThemeUtils;

/**
 * Launcher icon view that shows an icon above its title and can draw a count badge.
 */
public class BubbleTextView extends TextView {

    /**
     * Theme colour captured in init or set by setTextColorWithShadow; it is reapplied to items
     * outside folders and decides whether a shadow is drawn.
     */
    private int textColor = 0;
    /**
     * notifyCellLayout registers this view as pressed only while this is non-null.
     */
    private Bitmap iconBitmap;

    // for badge
    private static int maxBadgeCount = 99;
    /**
     * Shared by every instance; decoded on first use and decoded again if it was recycled.
     */
    private static Bitmap badgeBitmap = null;
    private Paint badgePaint; // for badge
    /**
     * Cached badge destination; reset to null on each count change and on detach, so the next draw
     * recomputes it from the current width.
     */
    private Rect badgeRect = null; // for badge
    private Rect badgeSrcRect = null; // for badge
    private int badgeCount = 0; // for badge
    /**
     * Font height (descent minus ascent), also used as the minimum badge text width.
     */
    private float badgeTextHeight = 0; // for badge
    private float textBaseline; // for badge
    /**
     * Pixels added on each side of the badge text.
     */
    private static int badgePadding = 5; // for badge

    private boolean isSpecialIcon; // for special icon
    private ItemHelper pageHelper; // for special icon
    private ItemHelper hoverHelper; // for special icon
    private Launcher launcher;
    private boolean isCustomIcon;// for custom icon;

    public BubbleTextView(Context context) {
        super(context);
        init(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The context must be a Launcher, otherwise this cast throws ClassCastException.
        launcher = (Launcher) context;
        setFocusable(false);
        setClickable(false);

        textColor = ThemeUtils.getTextColor(getResources());
        // White text gets a black shadow at alpha 0x80 with radius 3, offset 2 down; any other
        // colour clears the shadow.
        if (textColor == Color.WHITE) {
            getPaint().setShadowLayer(3f, 0f, 2f, Color.BLACK & 0x80000000);
        } else {
            getPaint().setShadowLayer(0f, 0f, 0f, 0x00000000);
        }

        hoverHelper = HoverEffect.attach(this);
        pageHelper = PageEffect.attach(this);
    }

    // for special icon
    public final void scheduleLoad(long delay) {
        // Does nothing when effects are disabled or the hover effect is running; otherwise the
        // page effect starts after the delay.
        if (EffectSettings.isDisabled()) {
            return;
        }
        if (hoverHelper != null && hoverHelper.isActive()) {
            return;
        }
        if (pageHelper != null) {
            pageHelper.schedule(delay).start();
            pageHelper.update();
        }
    }

    public final void applyItemInfo(IconItem info, AppDataModel appDataModel) {
        // The flags must be set before the drawable is installed below, because the override reads
        // them. Custom is only checked for non-special items, so at most one flag is true.
        isSpecialIcon = AppNameResolver.isSpecialIcon(info);
        isCustomIcon = false;
        if (!isSpecialIcon) {
            isCustomIcon = AppNameResolver.isCustomIcon(info);
        }
        // A positive container marks a folder item, which keeps its current text colour.
        boolean inFolder = (info.container > 0);

        Bitmap bitmap = info.loadBitmap(appDataModel);
        CompoundIconDrawable cDrawable = new CompoundIconDrawable(bitmap);
        setCompoundDrawablesWithIntrinsicBounds(null, cDrawable, null, null);
        setText(info.title);
        setTag(info);

        if (!inFolder) {
            this.setTextColor(textColor);
        }
    }

    /**
     * Replaces only the drawable; title, tag and the flags from the last applyItemInfo stay as
     * they were.
     */
    public final void applyIconOnly(IconItem info, AppDataModel appDataModel) {
        Bitmap bitmap = info.loadBitmap(appDataModel);
        CompoundIconDrawable cDrawable = new CompoundIconDrawable(bitmap);
        setCompoundDrawablesWithIntrinsicBounds(null, cDrawable, null, null);
    }

    public final void setTextColorWithShadow(int color) {
        // Storing the colour means later applyItemInfo calls use it too.
        this.textColor = color;
        this.setTextColor(color);

        if (this.textColor == Color.WHITE) {
            getPaint().setShadowLayer(3f, 0f, 2f, Color.BLACK & 0x80000000);
        } else {
            getPaint().setShadowLayer(0f, 0f, 0f, 0x00000000);
        }
    }

    public void applyIconAsync(DragInfo dragInfo, IconLoadCallback task) {
        AppDataModel model = task.appDataModel;
        // The tag must be the IconItem set by applyItemInfo. Special items load their own icon,
        // and any exception is ignored; others take the bitmap from the model by iconId.
        IconItem item = (IconItem)getTag();

        if (item.isSpecial) {
            try {
                item.loadIcon(getContext(), model);
            } catch (Exception e) {
            }
        } else {
            Bitmap icon = model.getIcon(item.iconId);
            item.setIcon(icon);
        }
        dragInfo.loadIcon(new IconUpdateTask(this, item, model));
    }


    @Override
    protected void drawableStateChanged() {
        // whether press
        if (isPressed()) {
            // Only the change into the pressed state counts, so the hover effect updates once per
            // press and not while the page effect is active.
            if (!pressedState) {
                pressedState = true;
                boolean animation = (pageHelper == null || !pageHelper.isActive());
                if (animation && hoverHelper != null) {
                    hoverHelper.update();
                }
            }
        } else if (pressedState) {
            pressedState = false;
        }
        super.drawableStateChanged();
    }

    private boolean pressedState = false;


    /**
     * Drops the cached icon bitmap unless told otherwise and notifies the parent CellLayout.
     */
    final void refreshIcon(boolean sameId) {
        // Passing true keeps the cached bitmap and only re-notifies the layout.
        if (!sameId) {
            iconBitmap = null;
        }
        notifyCellLayout();
    }

    private void notifyCellLayout() {
        ViewParent parent = getParent();
        // Expects the hierarchy CellLayout, then ShortcutsContainer, then this view; the
        // grandparent is cast without a check.
        if (parent instanceof ShortcutsContainer) {
            ShortcutsContainer shortcuts = (ShortcutsContainer)parent;
            if (shortcuts != null) {
                CellLayout layout = (CellLayout) shortcuts.getParent();
                layout.setPressedView(iconBitmap == null ? null : this);
            }
        }
    }

    /**
     * Clears the cached icon bitmap and notifies the parent CellLayout.
     */
    final void clearIconBitmap() {
        iconBitmap = null;
        notifyCellLayout();
    }

    /**
     * Returns the current bitmap. May be null.
     */
    final Bitmap getIconBitmap() {
        return iconBitmap;
    }

    static int getHalfIconSize() {
        // Integer division rounds down, e.g. 73 gives 36.
        return IconSizes.iconSize / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing the badge after super puts it on top of the icon and text.
        super.draw(canvas);

        if (badgeCount > 0) {
            // For example, 150 shows "99+" and 7 shows "7".
            String badgeText = ((badgeCount > maxBadgeCount) ? ((maxBadgeCount) + "+") : (String.valueOf(badgeCount)));
            float textWidth = badgePaint.measureText(badgeText);
            if (textWidth < badgeTextHeight) {
                textWidth = badgeTextHeight;
            }
            if (null == badgeSrcRect) {
                badgeSrcRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            }
            if (null == badgeRect) {
                int appItem_marginRight = 0;
                if (this.getTag() instanceof ItemInfo) {
                    // items placed directly in the desktop container
                    if (((ItemInfo) this.getTag()).container == -100L) {
                        appItem_marginRight = (int) (6 * LauncherApplication.getDensity());
                    }
                }
                // Starts at the right edge of the centred icon. With width 100, icon 60, text 20
                // and padding 5: left=80, right=90, over=0, so left becomes 60; the badge spans 60
                // to 90, which is the text width plus two paddings. If right passes the view
                // width, both edges shift left by the overflow, and desktop items (container -100)
                // shift left another 6dp.
                int left = (LauncherApplication.getIconSize() + this.getWidth()) / 2;
                int right = left + ((int) textWidth / 2);
                int over = (right > this.getWidth()) ? (right - this.getWidth()) : 0;
                left = left - ((int) textWidth / 2) - (badgePadding * 2) - over;
                right -= over;
                left -= appItem_marginRight;
                right -= appItem_marginRight;
                int top = 0;
                int bottom = (int) (badgeTextHeight + badgePadding * 2);
                badgeRect = new Rect(left, top, right, bottom);
            }
            // Compensates for the TextView's scroll offset so the badge stays fixed to the view
            // bounds; the offset is undone after drawing.
            canvas.translate(this.getScrollX(), this.getScrollY());
            canvas.drawBitmap(badgeBitmap, badgeSrcRect, badgeRect, badgePaint);
            // The text is centred horizontally in the badge, with its baseline at top + padding +
            // (leading − ascent).
            canvas.drawText(badgeText,
                    badgeRect.left + (badgeRect.width() - badgePaint.measureText(badgeText)) / 2f,
                    badgeRect.top + textBaseline + badgePadding, badgePaint);
            canvas.translate(-this.getScrollX(), -this.getScrollY());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Index 1 is the top drawable; the matching helper is reattached here because detach
        // removes both.
        Drawable draw =  getCompoundDrawables()[1];
        if (draw != null) {
            if (draw instanceof ShortcutIconDrawable) {
                DrawableHelper.attachShortcut(this);
            } else if (draw instanceof FolderIconDrawable) {
                DrawableHelper.attachFolder(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so the rectangle is recomputed against the width at the next attach.
        badgeRect = null;
        DrawableHelper.detachShortcut(this);
        DrawableHelper.detachFolder(this);
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Returning false lets the framework apply the alpha to the whole view, badge included.
        return false;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            Drawable left, Drawable top, Drawable right, Drawable bottom) {
        boolean hasBg = false;
        // The drawable passed in is discarded and replaced only when a top drawable is given and
        // DrawableHelper is enabled; otherwise both helpers are detached.
        if (isSpecialIcon && top != null && DrawableHelper.isEnabled()) {
            DrawableHelper.attachShortcut(this);
            top = ShortcutIconDrawable.create(launcher);
            hasBg = true;
        }
        if (isCustomIcon && top != null && DrawableHelper.isEnabled()) {
            DrawableHelper.attachFolder(this);
            top = FolderIconDrawable.create(launcher);
            hasBg = true;
        }
        if (!hasBg) {
            DrawableHelper.detachShortcut(this);
            DrawableHelper.detachFolder(this);
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public final void setBadgeCount(int count) {
        badgeCount = count;
        // Each positive count builds a new Paint and picks the text size from dimensions, with a
        // separate size above maxBadgeCount. A zero or negative count is stored as 0 and clears
        // all badge state, including the source rectangle.
        if (badgeCount > 0) {
            int showCount = 0;
            if (badgeCount <= 0) {
                showCount = 0;
            } else {
                showCount = badgeCount;
            }
            badgePaint = new Paint();
            badgePaint.setColor(Color.WHITE);
            badgePaint.setAntiAlias(true);
            badgePaint.setFilterBitmap(true);
            badgePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.app_item_number_size));
            if (showCount > maxBadgeCount) {
                badgePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.app_item_number_size2));
            } else {
                badgePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.app_item_number_size));
            }
            badgeRect = null;
            FontMetrics fontMetrics = badgePaint.getFontMetrics();
            badgeTextHeight = fontMetrics.descent - fontMetrics.ascent;
            FontMetrics fontMetrics2 = badgePaint.getFontMetrics();
            textBaseline = fontMetrics2.leading - fontMetrics2.ascent;
            if (badgeBitmap == null || badgeBitmap.isRecycled()) {
                badgeBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.badge_normal);
            }
            invalidate();
        } else {
            badgeCount = 0;
            badgeTextHeight = 0;
            textBaseline = 0;
            badgePaint = null;
            badgeRect = null;
            badgeSrcRect = null;
            invalidate();
        }
    }
}
