/*
 * Drives the launcher's preference screens from start to end and checks both the values
 * AppPreferences stores and what the home screen or started intents show. tapPreference clicks a
 * row by its preference key, follow builds the activity that the last started intent names, and
 * confirm presses the latest dialog's positive button. Robolectric records started activities
 * instead of showing them, so each move to a sub-screen is a tap followed by follow. Settings that
 * need a restart are checked only after the confirm dialog has been accepted.
 */
package com.brironia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.brironia.AppPreferences;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.ioslauncher.prime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.android.launcher3.TestLauncherApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class SettingsTest {
    /** Taps the row of the preference with this key in the screen's list. */
    static void tapPreference(Activity activity, String key) {
        // android.R.id.list is the ListView that a PreferenceActivity shows its preferences in.
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Idling first lets the adapter be filled before its items are counted.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Adapter positions include rows such as headers, so matching is done by key and not
            // by position.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Creating all children makes getChildAt(i) the row for position i, which
                // performItemClick needs.
                shadowOf(list).populateItems();
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key that is not on the screen fails the test with its name.
        throw new AssertionError("no preference " + key);
    }

    /** Opens the screen that the last started intent names. */
    static Activity follow(Activity from) {
        // Pops the next recorded start; if nothing was started, next is null and the call below
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the name in the intent, and the intent itself is passed on so
            // its extras reach the new screen; asSubclass throws if the class is not an Activity.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void confirm() {
        // Expects the latest dialog to use a layout that has dialog_positive.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity openSettings() {
        return Robolectric.buildActivity(LauncherSettings.class).setup().get();
    }

    @Test
    public void aPersonalizationSwitchIsStoredAndTheHomeScreenFollows() {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        View hotseat = launcher.findViewById(R.id.hotseat);
        boolean before = AppPreferences.getInstance().isShowHotseatBg();
        // Having a hotseat background matches the stored flag, so the toggle test works from
        // either starting value.
        assertEquals(before, hotseat.getBackground() != null);

        Activity settings = openSettings();
        tapPreference(settings, "appearance_settings");
        Activity personalization = follow(settings);
        tapPreference(personalization, "hotseat_show_bg");

        assertEquals(!before, AppPreferences.getInstance().isShowHotseatBg());
        // The home activity already running updates its hotseat without a restart.
        assertEquals(!before, hotseat.getBackground() != null);
    }

    @Test
    public void aGridOfFiveByRowsSixIsStoredAfterTheRestartIsConfirmed() {
        HomeScreenTest.startHome();
        Activity settings = openSettings();
        tapPreference(settings, "grid_settings");
        Activity grid = follow(settings);
        tapPreference(grid, "home_grid");
        Activity gridList = follow(grid);
        ListView rows = (ListView) gridList.findViewById(R.id.az);
        // Row 6 is the option expected to store 5 columns and 6 rows, and a restart dialog comes
        // up before anything is stored.
        shadowOf(rows).performItemClick(6);
        assertEquals(gridList.getString(R.string.is),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        assertEquals(5, AppPreferences.getInstance().getWorkspaceColumns());
        assertEquals(6, AppPreferences.getInstance().getWorkspaceRows());
    }

    @Test
    public void theHotseatCountIsStoredAfterTheRestartIsConfirmed() {
        // The current hotseat count decides which row to tap: 4 gives row 1 and an expected 5;
        // anything else gives row 0 and an expected 4, so the stored value always changes.
        int before = HomeScreenTest.startHome().getDeviceProfile().inv.numHotseatIcons;
        Activity settings = openSettings();
        tapPreference(settings, "grid_settings");
        Activity grid = follow(settings);
        tapPreference(grid, "hotseat_icon_count");
        Activity counts = follow(grid);
        ListView rows = (ListView) counts.findViewById(R.id.az);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(before == 4 ? 1 : 0);
        confirm();
        assertEquals(before == 4 ? 5 : 4, AppPreferences.getInstance().getHotseatIconCount());
    }

    @Test
    public void aBackupIsListedAndRestoringItBringsBackAChangedSetting() throws Exception {
        // Storage permissions are granted so that backup and restore run with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The value 2 is in place for the backup and is changed to 1 afterwards, so seeing 2 after
        // the restore proves the backup was used.
        AppPreferences.getInstance().setTextColorMode(2);
        Activity settings = openSettings();
        tapPreference(settings, "advanced");
        Activity advanced = follow(settings);
        tapPreference(advanced, "backup");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("monday");
        confirm();

        AppPreferences.getInstance().setTextColorMode(1);
        tapPreference(advanced, "restore");
        Activity restoreList = follow(advanced);
        ListView backups = (ListView) restoreList.findViewById(R.id.az);
        shadowOf(backups).populateItems();
        // The first restore row shows the name typed for the backup.
        assertEquals("monday", ((TextView) backups.getChildAt(0).findViewById(R.id.bk)).getText().toString());
        shadowOf(backups).performItemClick(0);
        confirm();

        // The restored preferences file holds the value of the backup again (read on restart).
        File prefs = new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(),
                "shared_prefs/com.ioslauncher.prime_preferences.xml");
        // This is how SharedPreferences writes an int entry in its XML file.
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), "UTF-8").contains("name=\"text_color_mode\" value=\"2\""));
    }

    @Test
    public void changingThePinFromAdvancedOpensTheOldPinCheck() {
        AppPreferences.getInstance().setPrivacyPassword("1111");
        Activity settings = openSettings();
        tapPreference(settings, "advanced");
        Activity advanced = follow(settings);
        tapPreference(advanced, "privacy");
        Intent pin = shadowOf(advanced).getNextStartedActivity();
        assertEquals(PrivacyPasswordActivity.class.getName(), pin.getComponent().getClassName());
        // With a PIN already set, the privacy row starts the PIN screen with 2005, the change
        // mode.
        assertEquals(2005, pin.getIntExtra("mode", 0));
    }

    @Test
    public void theMainScreensOtherEntriesOpenTheirPages() {
        Activity settings = openSettings();
        tapPreference(settings, "about_desktop");
        Activity about = follow(settings);
        about.findViewById(R.id.af).performClick();
        Activity privacy = follow(about);
        // The WebView is searched for through the whole window, since its position in the layout
        // is not fixed by the test.
        android.webkit.WebView page = findWebView(privacy.getWindow().getDecorView());
        assertEquals("file:///android_asset/web/privacypolicy.htm", shadowOf(page).getLastLoadedUrl());

        // The lock plug-in has no password yet: the switch stays off and says how to set one.
        tapPreference(settings, "locker_settings");
        Activity locker = follow(settings);
        tapPreference(locker, "double_click_lock");
        assertEquals(locker.getString(R.string.ov),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(com.locker.lib.core.LockerManager.getInstance(locker).isEnabled());

        tapPreference(settings, "upgrade_to_latest");
        // Kept so the rate-us step below can be compared with the same store URI.
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());

        // Rate us: the confirm dialog's positive button opens the same store page.
        tapPreference(settings, "user_grade");
        assertEquals(settings.getString(2131296595),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        assertEquals(market.getDataString(), shadowOf(settings).getNextStartedActivity().getDataString());

        tapPreference(settings, "system_settings");
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void theIconSizeSliderIsStoredAfterTheRestartIsConfirmed() {
        HomeScreenTest.installApps(3);
        HomeScreenTest.startHome();
        Activity settings = openSettings();
        tapPreference(settings, "icon_settings");
        Activity icons = follow(settings);
        tapPreference(icons, "icon_size");
        Activity adjust = follow(icons);
        // The target wraps 4 to 0 and otherwise adds one, e.g. 2 becomes 3, so it stays within
        // 0..4 and always differs from the stored value.
        int before = AppPreferences.getInstance().getAppIconSizeFactor();
        int target = before == 4 ? 0 : before + 1;
        ((android.widget.SeekBar) adjust.findViewById(R.id.av)).setProgress(target);
        // The button applies the size, and a restart confirm still has to be accepted before the
        // value is stored.
        adjust.findViewById(R.id.ax).performClick();
        confirm();
        assertEquals(target, AppPreferences.getInstance().getAppIconSizeFactor());
    }

    @Test
    public void badgesNeedNotificationAccessBeforeTheyTurnOn() {
        AppPreferences.getInstance().setShowAppBubbleNotification(false);
        Activity settings = openSettings();
        tapPreference(settings, "notification_counter");
        Activity notifications = follow(settings);
        tapPreference(notifications, "notification_counter");
        // Without listener access, the tap opens the listener settings, and the flag stays off.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(notifications).getNextStartedActivity().getAction());
        assertFalse(AppPreferences.getInstance().isShowAppBubbleNotification());

        // The secure setting lists the enabled listener components; adding this app's listener
        // lets the next tap turn badges on.
        android.provider.Settings.Secure.putString(notifications.getContentResolver(), "enabled_notification_listeners",
                notifications.getPackageName() + "/com.android.launcher3.notification.NotificationListener");
        tapPreference(notifications, "notification_counter");
        assertTrue(AppPreferences.getInstance().isShowAppBubbleNotification());
    }

    @Test
    public void theTextColourChosenInIconSettingsColoursTheHomeScreen() {
        // Twelve apps give the workspace pages icons to check; the first icon on the last page is
        // read.
        HomeScreenTest.installApps(12);
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        Activity settings = openSettings();
        tapPreference(settings, "icon_settings");
        Activity icons = follow(settings);
        tapPreference(icons, "text_color_mode");
        Activity modes = follow(icons);
        // Row 1 stores text colour mode 1, which is expected to show black labels on both
        // workspace and dock icons.
        shadowOf((ListView) modes.findViewById(R.id.az)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppPreferences.getInstance().getTextColorMode());
        com.android.launcher3.Workspace pages = launcher.getWorkspace();
        com.android.launcher3.CellLayout page = (com.android.launcher3.CellLayout) pages.getChildAt(pages.getChildCount() - 1);
        TextView icon = (TextView) page.getShortcutsAndWidgets().getChildAt(0);
        assertEquals(android.graphics.Color.BLACK, icon.getCurrentTextColor());
        TextView docked = (TextView) ((com.android.launcher3.Hotseat) launcher.findViewById(R.id.hotseat)).getLayout()
                .getShortcutsAndWidgets().getChildAt(0);
        assertEquals(android.graphics.Color.BLACK, docked.getCurrentTextColor());
    }

    @Test
    public void resetWipesTheDataOnceConfirmed() throws Exception {
        AppPreferences.getInstance().setTextColorMode(2);
        // A marker file in the app's files directory, whose removal shows that the wipe ran.
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        Files.write(note.toPath(), new byte[] {1});
        Activity settings = openSettings();
        tapPreference(settings, "advanced");
        // The for-result record is kept so AdvancedActivity's result can be sent back to settings;
        // follow reads the same launch from the plain started-activity record.
        Intent advancedIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity advanced = follow(settings);
        tapPreference(advanced, "reset");
        // The tap asks for managed dialog 2001; Robolectric's showDialog only calls the one-argument
        // onCreateDialog, so the test builds it through the two-argument one as Android does.
        assertEquals(Integer.valueOf(2001), shadowOf(advanced).getLastShownDialogId());
        Dialog dialog = ((AdvancedActivity) advanced).onCreateDialog(2001, null);
        dialog.show();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(advanced).getResultCode());
        // Sending RESULT_OK back to settings is what starts the wipe.
        shadowOf(settings).receiveResult(advancedIntent, Activity.RESULT_OK, null);
        // The deletion is waited for by polling, up to 200 × 25 ms = 5 s, rather than by idling
        // the looper.
        for (int i = 0; i < 200 && note.exists(); i++) {
            Thread.sleep(25);
        }
        // Runs any main-thread work queued during the wipe before the preference is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(note.exists());
        // After the wipe the text colour mode reads 0 again.
        assertEquals(0, AppPreferences.getInstance().getTextColorMode());
    }

    @Test
    public void choosingToBeTheDefaultHomeAsksForHome() {
        // No home app is the default yet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), BrironiaLauncher.class));
        Activity settings = openSettings();
        tapPreference(settings, "set_default_desktop");
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The empty HOME activity is switched on only for the moment the choice is asked for.
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                settings.getPackageManager().getComponentEnabledSetting(
                        new android.content.ComponentName(settings, com.brironia.activity.EmptyActivity.class)));
    }

    /**
     * Depth-first search through the view tree; returns the first WebView found, or null if there
     * is none.
     */
    static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
