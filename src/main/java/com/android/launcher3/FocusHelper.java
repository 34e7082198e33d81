/*
 * Static helpers for D-pad navigation. One returns the icon container of a workspace page, and the
 * other plays the navigation sound that matches a key's direction.
 */
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers of D-pad focus moves between icons.
 */
public final class FocusHelper {
    /** The icons of page index of the workspace. */
    public static ShortcutAndWidgetContainer getCellLayoutChildrenForIndex(ViewGroup container, int index) {
        // The child at index must be a CellLayout, or the cast throws; an out-of-range index gives
        // null and then a NullPointerException.
        return ((CellLayout) container.getChildAt(index)).getShortcutsAndWidgets();
    }

    public static void playSoundEffect(int keyCode, View v) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Page down and move-end share the right-hand sound.
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_END:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            // Page up and move-home share the upward sound.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_MOVE_HOME:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                break;
            // Any other key plays no sound.
            default:
                break;
        }
    }
}
