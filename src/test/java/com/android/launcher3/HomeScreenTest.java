/*
 * Runs BrironiaLauncher under Robolectric against apps faked into the shadow package manager, and
 * checks what its home screen shows, starts and asks for. The static helpers install launchable
 * apps, start the launcher, answer the shortcut requests its start makes, and read titles back
 * from the hotseat, the workspace pages and the all-apps list; InstallShortcutTest calls them too.
 * Two nested shadows, registered in @Config, record calls to LauncherApps.startShortcut and
 * StatusBarManager.expandNotificationsPanel in static fields. Those fields keep their values from
 * test to test, so tests clear or reset them before the step they check. Settings go through
 * AppPreferences, some before the start and some while the home screen runs.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.StatusBarManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brironia.AppPreferences;
import com.brironia.activity.WallpaperEntrance;
import com.brironia.settings.IconAdjustActivity;
import com.ioslauncher.prime.R;
import com.brironia.widget.CalendarDayIcon;
import com.brironia.widget.ClockIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Every test runs with TestLauncherApplication as the app, and with both nested shadows in place
 * of Robolectric's own for LauncherApps and StatusBarManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class, shadows = {HomeScreenTest.StartedShortcuts.class, HomeScreenTest.PulledStatusBar.class})
public class HomeScreenTest {
    /** Installs launchable apps "App 00".."App nn" (sorted by title). */
    public static void installApps(int count) {
        // The index is padded to two digits so that title order matches install order. With 14
        // apps, "App 10" sorts after "App 09", whereas "App 9" would have sorted after "App 10".
        for (int i = 0; i < count; i++) {
            installApp(new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main"), String.format("App %02d", i));
        }
    }

    public static void installApp(ComponentName cn, String label) {
        // Registers an exported activity whose package matches its application info. The label
        // becomes its non-localized title, which is what the title assertions compare against.
        android.content.pm.ActivityInfo info = new android.content.pm.ActivityInfo();
        info.packageName = cn.getPackageName();
        info.name = cn.getClassName();
        info.nonLocalizedLabel = label;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = cn.getPackageName();
        info.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        // The MAIN plus LAUNCHER filter is what makes the activity appear among launchable apps;
        // installActivity adds further filters on top of this one.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    public static BrironiaLauncher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // first start is complete when this returns.
        BrironiaLauncher launcher = Robolectric.buildActivity(BrironiaLauncher.class, home).setup().get();
        // The first start may launch ACTION_CREATE_SHORTCUT activities for result; answering them
        // here lets tests see the shortcuts those activities hand back.
        answerShortcutRequests(launcher);
        return launcher;
    }

    /** As Android does: runs each shortcut activity the home screen asked and hands its answer back. */
    public static void answerShortcutRequests(Activity launcher) {
        ShadowActivity home = shadowOf(launcher);
        // Peeking first leaves any start that is not a shortcut request in the queue for the test
        // to read. The loop ends at such a start, or when no start is left.
        while (home.peekNextStartedActivityForResult() != null
                && Intent.ACTION_CREATE_SHORTCUT.equals(home.peekNextStartedActivityForResult().intent.getAction())) {
            Intent request = home.getNextStartedActivityForResult().intent;
            // A start for result is also queued among the plain starts; popping it there keeps a
            // later getNextStartedActivity in a test from returning this request.
            home.getNextStartedActivity();
            try {
                // The shortcut activity is built from its class name and run through setup(), and
                // the result it set is then delivered to the launcher's onActivityResult for this
                // request. A class missing from the test class path fails the test with
                // IllegalStateException.
                Activity answer = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                        .asSubclass(Activity.class), request).setup().get();
                home.receiveResult(request, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Records the shortcuts started through the system; Robolectric's LauncherApps starts none. */
    @Implements(LauncherApps.class)
    public static class StartedShortcuts extends ShadowLauncherApps {
        /**
         * Entries look like "com.example.mail/Inbox". The list is static, so tests clear it right
         * before the click they check.
         */
        static final List<String> started = new ArrayList<>();

        @Implementation
        protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds, Bundle options, UserHandle user) {
            started.add(packageName + "/" + shortcutId);
        }
    }

    /** Records the notification panel pulled down; Robolectric's status bar has no service behind it. */
    @Implements(StatusBarManager.class)
    public static class PulledStatusBar extends ShadowStatusBarManager {
        /**
         * Static, so it carries counts over from earlier tests;
         * aSwipeDownDoesWhatTheSwipeDownSettingSays sets it to 0 first.
         */
        static int expanded;

        @Implementation
        protected void expandNotificationsPanel() {
            expanded++;
        }
    }

    /** The titles of the icons (or the texts of the rows) in a container, in order. */
    static List<String> titles(ViewGroup container) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Icons give the title of their ItemInfo rather than their drawn text. Other
            // TextViews, such as popup rows, give their text, and every other child is skipped.
            if (child instanceof BubbleTextView) {
                // String.valueOf turns a null title into the text "null" instead of throwing.
                titles.add(String.valueOf(((BubbleTextView) child).getItemInfo().title));
            } else if (child instanceof TextView) {
                titles.add(String.valueOf(((TextView) child).getText()));
            }
        }
        return titles;
    }

    /** Titles on the pages and in the hotseat. */
    public static List<String> shownTitles(Launcher launcher) {
        // Workspace pages come first, then the hotseat. workspaceTitles returns a new list, so
        // adding to it changes nothing in the launcher.
        List<String> titles = workspaceTitles(launcher);
        titles.addAll(titles(launcher.mHotseat.getLayout().getShortcutsAndWidgets()));
        return titles;
    }

    static List<String> workspaceTitles(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        Workspace ws = launcher.getWorkspace();
        // Pages are read in child order, and every child of the workspace must be a CellLayout or
        // the cast throws.
        for (int p = 0; p < ws.getChildCount(); p++) {
            titles.addAll(titles(((CellLayout) ws.getChildAt(p)).getShortcutsAndWidgets()));
        }
        return titles;
    }

    @Test
    public void appsFillTheHotseatThenPagesInTheStoredGrid() {
        installApps(14);
        // A 4 x 2 grid with a 4-icon hotseat and no left page. The 14 apps put 4 in the hotseat, 8
        // on the first page and 2 on a second page.
        AppPreferences.getInstance().setWorkspaceColumns(4);
        AppPreferences.getInstance().setWorkspaceRows(2);
        AppPreferences.getInstance().setHotseatIconCount(4);
        AppPreferences.getInstance().setShowLeftScreen(false);
        BrironiaLauncher launcher = startHome();

        // The hotseat takes the first four titles in sorted order.
        assertEquals(java.util.Arrays.asList("App 00", "App 01", "App 02", "App 03"),
                titles(launcher.mHotseat.getLayout().getShortcutsAndWidgets()));
        // 10 more apps on pages of 4 x 2: 8 then 2
        Workspace ws = launcher.getWorkspace();
        // With the left page off, the workspace holds only app pages, so child 0 is the first page
        // of apps.
        assertEquals(2, ws.getChildCount());
        assertEquals(8, ((CellLayout) ws.getChildAt(0)).getShortcutsAndWidgets().getChildCount());
        CellLayout.LayoutParams last = (CellLayout.LayoutParams) ((CellLayout) ws.getChildAt(0))
                .getShortcutsAndWidgets().getChildAt(7).getLayoutParams();
        // Index 7 is the eighth icon, which fills the grid's last cell: column 3 of 0..3 and row 1
        // of 0..1.
        assertEquals(3, last.cellX);
        assertEquals(1, last.cellY);
        // App 13 is the tenth app past the hotseat, so it lands on the second page.
        assertTrue(workspaceTitles(launcher).contains("App 13"));
    }

    @Test
    public void tappingAnIconStartsItsApp() {
        installApps(6);
        BrironiaLauncher launcher = startHome();
        // Hotseat slot 1 holds "App 01", whose activity is com.example.app1.Main.
        View icon = launcher.mHotseat.getLayout().getShortcutsAndWidgets().getChildAt(1);
        icon.performClick();
        // Robolectric records the start instead of running it, and getNextStartedActivity hands it
        // back.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app1", "com.example.app1.Main"), started.getComponent());
    }

    @Test
    public void hiddenAppsAreLeftOut() {
        installApps(6);
        // Hidden apps are listed as package/class; here that is the sixth app.
        AppPreferences.getInstance().setPrivacyAppList("com.example.app5/com.example.app5.Main");
        BrironiaLauncher launcher = startHome();
        List<String> shown = shownTitles(launcher);
        assertTrue(shown.contains("App 04"));
        assertFalse(shown.contains("App 05"));
    }

    @Test
    public void theClockAndCalendarAppsShowLiveIcons() {
        // Only these two apps are installed, and "Calendar" sorts before "Clock", so they take
        // hotseat slots 0 and 1.
        installApp(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"), "Calendar");
        installApp(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"), "Clock");
        BrironiaLauncher launcher = startHome();
        ViewGroup icons = launcher.mHotseat.getLayout().getShortcutsAndWidgets();
        // Compound drawable 1 is the one drawn above the text. The cast fails the test if the
        // calendar icon is not a CalendarDayIcon.
        CalendarDayIcon calendar = (CalendarDayIcon) ((BubbleTextView) icons.getChildAt(0)).getCompoundDrawables()[1];
        assertTrue(((BubbleTextView) icons.getChildAt(1)).getCompoundDrawables()[1] instanceof ClockIcon);
        // Running the main looper for a second lets the icons' first tick happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the first tick the calendar icon already holds today.
        assertFalse(calendar.updateDate(Calendar.getInstance()));
    }

    // Adds a second filter on top of the launcher one, so the app also answers the given action
    // and category, as the dialer does for ACTION_DIAL below.
    static void installActivity(ComponentName cn, String label, String action, String category) {
        installApp(cn, label);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void theFirstStartPlacesTheAppsOwnShortcutsAndFindsTheRoleApps() {
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Main");
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Alarms");
        // The dialer answers ACTION_DIAL and the clock answers ACTION_SHOW_ALARMS, both with
        // CATEGORY_DEFAULT, so each can be found for its role.
        installActivity(dialer, "Phone", Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT);
        installActivity(clock, "Clock", android.provider.AlarmClock.ACTION_SHOW_ALARMS, Intent.CATEGORY_DEFAULT);
        BrironiaLauncher launcher = startHome();
        // Each of the launcher's own shortcuts is placed exactly once on the first start.
        for (String title : new String[] {"Themes", "Wallpapers", "All apps"}) {
            assertEquals(1, Collections.frequency(shownTitles(launcher), title));
        }
        // Tapping Wallpapers opens its entrance, which leads to the wallpaper store.
        View wallpapers = null;
        // The search covers only the last page and treats every child there as an icon; if no
        // Wallpapers icon is found, the click below throws.
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getChildCount() - 1);
        for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
            if ("Wallpapers".equals(String.valueOf(((BubbleTextView) page.getShortcutsAndWidgets().getChildAt(i)).getItemInfo().title))) {
                wallpapers = page.getShortcutsAndWidgets().getChildAt(i);
            }
        }
        wallpapers.performClick();
        // The entrance is started for result, so it is read from the for-result queue.
        assertEquals(WallpaperEntrance.class.getName(), shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The role table names the apps that answer the roles here: the left page's clock opens the
        // clock app, and the icon-size screen previews the role apps.
        launcher.getWorkspace().getPageAt(0).findViewById(R.id.db).performClick();
        // The started component is the activity registered above for ACTION_SHOW_ALARMS, not a
        // fixed clock app.
        assertEquals(clock, shadowOf(launcher).getNextStartedActivityForResult().intent.getComponent());
        // The icon-size screen is built on its own, apart from the launcher.
        Activity iconSize = Robolectric.buildActivity(IconAdjustActivity.class).setup().get();
        assertEquals("Clock", ((TextView) iconSize.findViewById(R.id.an).findViewById(R.id.ak)).getText().toString());
        assertEquals("Phone", ((TextView) iconSize.findViewById(R.id.ao).findViewById(R.id.ak)).getText().toString());

        // A second start asks for no shortcut again.
        BrironiaLauncher again = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        assertEquals(null, shadowOf(again).peekNextStartedActivityForResult());
        assertEquals(1, Collections.frequency(shownTitles(again), "Themes"));
    }

    @Test
    public void installsAndRemovalsReachTheRunningHomeScreen() {
        installApps(2);
        // Built through a kept controller so the same activity can be recreated at the end; no
        // shortcut requests are answered.
        ActivityController<BrironiaLauncher> home = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        BrironiaLauncher launcher = home.get();
        installApp(new ComponentName("com.example.new1", "com.example.new1.Main"), "New 1");
        // The app is put into the package manager first; the broadcast then tells the running
        // launcher to look again.
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.new1");
        assertTrue(shownTitles(launcher).contains("New 1"));

        // With new apps kept off the home screen, one is only in the all-apps list, also after a restart.
        AppPreferences.getInstance().setAddNewAppToHome(false);
        installApp(new ComponentName("com.example.new2", "com.example.new2.Main"), "New 2");
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.new2");
        assertFalse(shownTitles(launcher).contains("New 2"));
        assertTrue(allAppsTitles(launcher).contains("New 2"));

        // The activity is removed before the broadcast, so the launcher no longer finds it when it
        // reacts.
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName("com.example.app0", "com.example.app0.Main"));
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.app0");
        assertFalse(shownTitles(launcher).contains("App 00"));
        assertFalse(allAppsTitles(launcher).contains("App 00"));

        // recreate() destroys the activity and builds a new one, so home.get() now returns a
        // launcher whose icons come from what was stored, not from the old views.
        home.recreate();
        assertFalse(shownTitles(home.get()).contains("New 2"));
        assertTrue(shownTitles(home.get()).contains("New 1"));
    }

    static void packageChanged(String action, String packageName) {
        // A package broadcast names its package in a "package:" URI, for example
        // package:com.example.new1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // Idling the main looper runs the receiver, and the work it posts, before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> allAppsTitles(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        // Titles of the apps the all-apps view holds, in its order.
        for (AppInfo app : launcher.mAppsView.getApps()) {
            titles.add(String.valueOf(app.title));
        }
        return titles;
    }

    @Test
    public void aSwipeDownDoesWhatTheSwipeDownSettingSays() {
        installApps(6);
        // Left page off, so the swipe starts on a page of icons.
        AppPreferences.getInstance().setShowLeftScreen(false);
        BrironiaLauncher launcher = startHome();
        // Reset because the counter is static and may hold counts from earlier tests.
        PulledStatusBar.expanded = 0;
        swipeDown(launcher);
        // With no mode set, the swipe pulls the notification panel down once and starts no
        // activity.
        assertEquals(1, PulledStatusBar.expanded);
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        AppPreferences.getInstance().setSwipeDownMode(0);
        swipeDown(launcher);
        // Mode 0 starts the global search instead.
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());

        AppPreferences.getInstance().setSwipeDownMode(2);
        swipeDown(launcher);
        // Mode 2 does neither: nothing is started, and the count stays at 1 from the first swipe.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        assertEquals(1, PulledStatusBar.expanded);
    }

    /** A swipe from an icon on the first page down to the dock. */
    static void swipeDown(Activity launcher) {
        // A down at (40, 40), a move to (40, 200) after 100 ms and an up at (40, 300) after 200
        // ms: a 260-pixel drag straight down with no modifier keys, dispatched through the
        // activity like real touches.
        long now = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 40, 200, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 40, 300, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBadgeIsDrawnOnItsIcon() {
        installApps(1);
        BrironiaLauncher launcher = startHome();
        // A count of 2 for the package of the only app, whose icon sits in hotseat slot 0.
        launcher.mPopupDataProvider.onNotificationCountChanged("com.example.app0", 2);
        BubbleTextView icon = (BubbleTextView) launcher.mHotseat.getLayout().getShortcutsAndWidgets().getChildAt(0);
        // Drawn as its parent draws it, scrolled by its own scroll.
        Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        // Shifting by the negative scroll, as a parent does, puts content drawn at scrolled
        // coordinates inside the bitmap.
        canvas.translate(-icon.getScrollX(), -icon.getScrollY());
        icon.draw(canvas);
        int red = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                // Only pixels exactly equal to opaque red count; blended edge pixels don't.
                red += shown.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        // More than 20 red pixels is taken as the badge being drawn.
        assertTrue(red > 20);
    }

    @Test
    public void aLongPressListsTheAppsShortcutsWhileThreeDTouchIsOn() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        installApp(mail, "Mail");
        // A context of the mail package makes both shortcuts belong to that app, and both point at
        // its Main activity.
        Context mailApp = RuntimeEnvironment.getApplication().createPackageContext(mail.getPackageName(), 0);
        LauncherApps launcherApps = (LauncherApps) RuntimeEnvironment.getApplication().getSystemService(Context.LAUNCHER_APPS_SERVICE);
        for (String id : new String[] {"Compose", "Inbox"}) {
            shadowOf(launcherApps).addDynamicShortcut(new android.content.pm.ShortcutInfo.Builder(mailApp, id)
                    .setShortLabel(id).setActivity(mail).setIntent(new Intent(Intent.ACTION_VIEW)).build());
        }
        BrironiaLauncher launcher = startHome();
        View icon = launcher.mHotseat.getLayout().getShortcutsAndWidgets().getChildAt(0);
        // A long press opens a popup window whose content view holds one row per entry.
        icon.performLongClick();
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The app's shortcuts come first, in the order they were added, followed by the launcher's
        // own Choose picture row.
        assertEquals(Arrays.asList("Compose", "Inbox", "Choose picture"), titles(rows));
        StartedShortcuts.started.clear();
        // Row 1 is Inbox; its click goes through LauncherApps.startShortcut, which the shadow
        // records.
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("com.example.mail/Inbox"), StartedShortcuts.started);

        // With 3D touch off, the same long press lists only the launcher's own row.
        AppPreferences.getInstance().setEnable3dTouch(false);
        icon.performLongClick();
        rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("Choose picture"), titles(rows));
    }

    @Test
    public void theThirdHomePressWhileNotDefaultOffersToBecomeDefault() {
        // HOME resolves to the system chooser: no home app is the default.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Removing the launcher's own HOME filter, and resolving HOME to the system chooser, means
        // the launcher is not the default.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), BrironiaLauncher.class));
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(homeIntent, chooser);
        ActivityController<BrironiaLauncher> home = Robolectric.buildActivity(BrironiaLauncher.class, homeIntent).setup();
        // Two home presses arrive while the launcher runs; neither of the first two brings the
        // dialog.
        home.newIntent(homeIntent);
        home.newIntent(homeIntent);
        // A second of idling lets any delayed check run before the test asserts that no dialog is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The third press brings the offer once its delay has run.
        home.newIntent(homeIntent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storageIsAskedForAfterTheStart() {
        // Both storage permissions are granted up front, so the test only waits for the local
        // granted announcement.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BrironiaLauncher launcher = startHome();
        final List<String> granted = new ArrayList<>();
        // The announcement is a local broadcast, so it is heard through LocalBroadcastManager
        // rather than through the app context.
        LocalBroadcastManager.getInstance(launcher).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                granted.add(intent.getAction());
            }
        }, new IntentFilter("storage_permission_granted"));
        // Nothing has arrived 3 s after the start, and exactly one announcement has arrived by 5
        // s, so it comes between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(granted.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, granted.size());
    }
}
