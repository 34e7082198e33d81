/*
 * Builds the popup for a long-pressed home-screen item: one row per app shortcut reported by
 * LauncherApps, ahead of the layout's choose-picture row. All rows share one click listener, which
 * dismisses the window and then either starts the tagged shortcut through the Launcher or asks it
 * to pick a new picture for the item.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brironia.AppPreferences;
import com.ioslauncher.prime.R;

import java.util.Collections;
import java.util.List;

/**
 * The popup of a long-pressed icon: the app's shortcuts while 3D touch is on (a tap starts one),
 * and choosing the icon's picture.
 */
class PopupContainer implements View.OnClickListener {
    private final Launcher launcher;
    private final ItemInfo item;
    private final PopupWindow window;

    PopupContainer(Launcher launcher, ItemInfo item) {
        this.launcher = launcher;
        this.item = item;
        ViewGroup content = (ViewGroup) View.inflate(launcher, R.layout.popup_container, null);
        // Each row is inserted before the layout's last child, so the shortcut rows stay above
        // that final view.
        for (android.content.pm.ShortcutInfo shortcut : queryShortcuts()) {
            TextView row = (TextView) View.inflate(launcher, R.layout.popup_item, null);
            row.setText(shortcut.getShortLabel());
            // The tag carries the system shortcut, which onClick uses to tell shortcut rows from
            // the picture row.
            row.setTag(shortcut);
            row.setOnClickListener(this);
            content.addView(row, content.getChildCount() - 1);
        }
        content.findViewById(R.id.popup_choose_picture).setOnClickListener(this);
        // The last argument makes the window focusable, so it takes focus while shown.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The shortcuts of the item's app (the system's ShortcutInfo, not the home screen's); none
     * while 3D touch is off or when this is not the default home app.
     */
    private List<android.content.pm.ShortcutInfo> queryShortcuts() {
        ComponentName component = item.getTargetComponent();
        // Shortcut queries need API 25 (N_MR1); an item without a target component gets no rows.
        if (!AppPreferences.getInstance().isEnable3dTouch() || component == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return Collections.emptyList();
        }
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery().setPackage(component.getPackageName())
                .setActivity(component).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        try {
            // Any exception from the query becomes an empty list, so the popup still opens with
            // the picture row.
            return ((LauncherApps) launcher.getSystemService(Context.LAUNCHER_APPS_SERVICE)).getShortcuts(query, Process.myUserHandle());
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    void show(View icon) {
        window.showAsDropDown(icon);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the popup before the shortcut starts or the picker opens.
        window.dismiss();
        // A view without a system-shortcut tag, such as the choose-picture row, falls to the else
        // branch.
        if (v.getTag() instanceof android.content.pm.ShortcutInfo) {
            android.content.pm.ShortcutInfo shortcut = (android.content.pm.ShortcutInfo) v.getTag();
            launcher.startShortcut(shortcut.getPackage(), shortcut.getId());
        } else {
            launcher.pickIconPicture(item);
        }
    }
}
