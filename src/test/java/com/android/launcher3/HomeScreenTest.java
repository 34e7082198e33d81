package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.brironia.AppPreferences;
import com.brironia.widget.CalendarDayIcon;
import com.brironia.widget.ClockIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class HomeScreenTest {
    /** Installs launchable apps "App 00".."App nn" (sorted by title). */
    public static void installApps(int count) {
        for (int i = 0; i < count; i++) {
            installApp(new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main"), String.format("App %02d", i));
        }
    }

    public static void installApp(ComponentName cn, String label) {
        android.content.pm.ActivityInfo info = new android.content.pm.ActivityInfo();
        info.packageName = cn.getPackageName();
        info.name = cn.getClassName();
        info.nonLocalizedLabel = label;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = cn.getPackageName();
        info.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    public static BrironiaLauncher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        return Robolectric.buildActivity(BrironiaLauncher.class, home).setup().get();
    }

    /** The titles of the icons of every page and then the hotseat, in order. */
    static List<String> titles(ViewGroup container) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof BubbleTextView) {
                titles.add(String.valueOf(((BubbleTextView) child).getItemInfo().title));
            }
        }
        return titles;
    }

    /** Titles on the pages and in the hotseat. */
    public static List<String> shownTitles(Launcher launcher) {
        List<String> titles = workspaceTitles(launcher);
        titles.addAll(titles(launcher.mHotseat.getLayout().getShortcutsAndWidgets()));
        return titles;
    }

    static List<String> workspaceTitles(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        Workspace ws = launcher.getWorkspace();
        for (int p = 0; p < ws.getChildCount(); p++) {
            titles.addAll(titles(((CellLayout) ws.getChildAt(p)).getShortcutsAndWidgets()));
        }
        return titles;
    }

    @Test
    public void appsFillTheHotseatThenPagesInTheStoredGrid() {
        installApps(14);
        AppPreferences.getInstance().setWorkspaceColumns(4);
        AppPreferences.getInstance().setWorkspaceRows(2);
        AppPreferences.getInstance().setHotseatIconCount(4);
        AppPreferences.getInstance().setShowLeftScreen(false);
        BrironiaLauncher launcher = startHome();

        assertEquals(java.util.Arrays.asList("App 00", "App 01", "App 02", "App 03"),
                titles(launcher.mHotseat.getLayout().getShortcutsAndWidgets()));
        // 10 more apps on pages of 4 x 2: 8 then 2
        Workspace ws = launcher.getWorkspace();
        assertEquals(2, ws.getChildCount());
        assertEquals(8, ((CellLayout) ws.getChildAt(0)).getShortcutsAndWidgets().getChildCount());
        CellLayout.LayoutParams last = (CellLayout.LayoutParams) ((CellLayout) ws.getChildAt(0))
                .getShortcutsAndWidgets().getChildAt(7).getLayoutParams();
        assertEquals(3, last.cellX);
        assertEquals(1, last.cellY);
        assertTrue(workspaceTitles(launcher).contains("App 13"));
    }

    @Test
    public void tappingAnIconStartsItsApp() {
        installApps(6);
        BrironiaLauncher launcher = startHome();
        View icon = launcher.mHotseat.getLayout().getShortcutsAndWidgets().getChildAt(1);
        icon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app1", "com.example.app1.Main"), started.getComponent());
    }

    @Test
    public void hiddenAppsAreLeftOut() {
        installApps(6);
        AppPreferences.getInstance().setPrivacyAppList("com.example.app5/com.example.app5.Main");
        BrironiaLauncher launcher = startHome();
        List<String> shown = shownTitles(launcher);
        assertTrue(shown.contains("App 04"));
        assertFalse(shown.contains("App 05"));
    }

    @Test
    public void theClockAndCalendarAppsShowLiveIcons() {
        installApp(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"), "Calendar");
        installApp(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"), "Clock");
        BrironiaLauncher launcher = startHome();
        ViewGroup icons = launcher.mHotseat.getLayout().getShortcutsAndWidgets();
        CalendarDayIcon calendar = (CalendarDayIcon) ((BubbleTextView) icons.getChildAt(0)).getCompoundDrawables()[1];
        assertTrue(((BubbleTextView) icons.getChildAt(1)).getCompoundDrawables()[1] instanceof ClockIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the first tick the calendar icon already holds today.
        assertFalse(calendar.updateDate(Calendar.getInstance()));
    }

    @Test
    public void theThirdHomePressWhileNotDefaultOffersToBecomeDefault() {
        // HOME resolves to the system chooser: no home app is the default.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), BrironiaLauncher.class));
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(homeIntent, chooser);
        ActivityController<BrironiaLauncher> home = Robolectric.buildActivity(BrironiaLauncher.class, homeIntent).setup();
        home.newIntent(homeIntent);
        home.newIntent(homeIntent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ShadowDialog.getLatestDialog());
        home.newIntent(homeIntent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storageIsAskedForAfterTheStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BrironiaLauncher launcher = startHome();
        final List<String> granted = new ArrayList<>();
        LocalBroadcastManager.getInstance(launcher).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                granted.add(intent.getAction());
            }
        }, new IntentFilter("storage_permission_granted"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(granted.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, granted.size());
    }
}
