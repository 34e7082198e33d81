/*
 * Shows the hotseat as a single-row CellLayout that each bindItems call rebuilds, holding the
 * first numHotseatIcons items in order. The title and background toggles, the text colour and the
 * badge updates all walk the row's icon container and touch only BubbleTextView children. The
 * title setting is remembered, so a rebind applies it again. New icons start without a badge until
 * updateBadges runs.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ioslauncher.prime.R;

import java.util.List;

/**
 * The row of icons under the pages, on a panel that can be hidden, with titles that can be
 * hidden.
 */
public class Hotseat extends FrameLayout {
    private CellLayout content;
    /**
     * Kept across rebinds and stored even before the first bind.
     */
    private boolean showText = true;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bindItems(List<? extends ItemInfo> items, Launcher launcher) {
        // The old row and its icons are removed, so each bind starts from an empty panel.
        removeAllViews();
        int count = launcher.getDeviceProfile().inv.numHotseatIcons;
        // One row with one column per hotseat slot.
        content = new CellLayout(getContext(), count, 1);
        addView(content);
        // With 6 items and a count of 4, only the first 4 are placed.
        for (int i = 0; i < items.size() && i < count; i++) {
            View icon = launcher.createShortcut(items.get(i));
            icon.setOnKeyListener(new HotseatIconKeyEventListener());
            // Each cell i,0 is in range and free in the new row, so every icon gets placed.
            content.addViewToCell(icon, i, 0);
        }
        // Reapplies the remembered title setting to the new icons.
        showHotseatText(showText);
    }

    public CellLayout getLayout() {
        return content;
    }

    public void showHotseatText(boolean show) {
        showText = show;
        // Before the first bind only the flag is stored, and bindItems applies it later.
        if (content == null) {
            return;
        }
        ViewGroup container = content.getShortcutsAndWidgets();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof BubbleTextView) {
                BubbleTextView icon = (BubbleTextView) container.getChildAt(i);
                // A null text hides the title, and showing it again reads the title back from the
                // item.
                icon.setText(show ? icon.getItemInfo().title : null);
            }
        }
    }

    public void showHotseatBg(boolean show) {
        // Resource 0 clears the background.
        setBackgroundResource(show ? R.drawable.hotseat_bg : 0);
    }

    void setTextColor(int color) {
        if (content != null) {
            setTextColor(content.getShortcutsAndWidgets(), color);
        }
    }

    static void setTextColor(ViewGroup container, int color) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof BubbleTextView) {
                ((BubbleTextView) container.getChildAt(i)).setTextColor(color);
            }
        }
    }

    void updateBadges(PopupDataProvider provider) {
        if (content != null) {
            updateBadges(content.getShortcutsAndWidgets(), provider);
        }
    }

    static void updateBadges(ViewGroup container, PopupDataProvider provider) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof BubbleTextView) {
                BubbleTextView icon = (BubbleTextView) container.getChildAt(i);
                android.content.ComponentName cn = icon.getItemInfo().getTargetComponent();
                // An icon with no target component shows no badge.
                icon.setBadgeCount(cn == null ? 0 : provider.getBadgeCount(cn.getPackageName()));
            }
        }
    }
}
