/*
 * Checks shortcuts that other apps add to the running home screen, both through the
 * INSTALL_SHORTCUT broadcast and through a pin request confirmed in AddShortcutActivity. Each test
 * starts the launcher with HomeScreenTest.startHome and counts titles with its helpers. The
 * StartedShortcuts shadow records shortcuts started through LauncherApps, and the test clears it
 * before the click it checks. pinCompose drives the whole pin flow up to pressing OK and is shared
 * by both pin tests.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.ioslauncher.prime.R;
import com.zenlanor.cma.clauncher.AddShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class, shadows = HomeScreenTest.StartedShortcuts.class)
public class InstallShortcutTest {
    /**
     * How many times the title appears on the pages and in the hotseat: 0 means missing, 1 means
     * placed once, and more means duplicated.
     */
    static int count(Launcher launcher, String title) {
        return Collections.frequency(HomeScreenTest.shownTitles(launcher), title);
    }

    @Test
    public void anInstalledShortcutIsPlacedOnceAndKept() {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        // The legacy install broadcast carries the name, the intent the icon opens and a 48 x 48
        // bitmap icon.
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Docs")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example")))
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        RuntimeEnvironment.getApplication().sendBroadcast(install);
        // Idling runs the receiver, and the placement it posts, before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(launcher, "Docs"));

        // Sending the same broadcast again adds no second Docs icon and shows the already_exist
        // toast with the name filled in.
        RuntimeEnvironment.getApplication().sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(launcher, "Docs"));
        assertEquals(launcher.getString(R.string.already_exist, "Docs"), ShadowToast.getTextOfLatestToast());

        // A new model (as after a restart) reads the stored shortcut back, in the cell it was placed in.
        ShortcutInfo placed = launcher.getModel().shortcuts.get(launcher.getModel().shortcuts.size() - 1);
        // Finds the view whose tag is the very ShortcutInfo object that was placed, compared by
        // identity, to read the cell it occupies; cell stays null if no such view exists.
        CellLayout.LayoutParams cell = null;
        for (int p = 0; p < launcher.getWorkspace().getChildCount(); p++) {
            ViewGroup icons = ((CellLayout) launcher.getWorkspace().getChildAt(p)).getShortcutsAndWidgets();
            for (int i = 0; i < icons.getChildCount(); i++) {
                if (icons.getChildAt(i).getTag() == placed) {
                    cell = (CellLayout.LayoutParams) icons.getChildAt(i).getLayoutParams();
                }
            }
        }
        // The test takes the fresh model's last shortcut as Docs, the same position the placed one
        // has in the running model.
        LauncherModel restarted = new LauncherModel(launcher, null);
        ShortcutInfo docs = restarted.shortcuts.get(restarted.shortcuts.size() - 1);
        assertEquals("Docs", docs.title);
        assertEquals("https://docs.example", docs.intent.getDataString());
        // The screen and cell must match, which shows the stored row kept the place where the icon
        // was put.
        assertEquals(placed.screenId, docs.screenId);
        assertEquals(cell.cellX, docs.cellX);
        assertEquals(cell.cellY, docs.cellY);
    }

    /** The pin request of a mail app's "compose" shortcut, confirmed in AddShortcutActivity. */
    static AddShortcutActivity pinCompose(final boolean[] accepted) throws Exception {
        // The mail app is installed first so that createPackageContext below finds its package.
        HomeScreenTest.installApp(new ComponentName("com.example.mail", "com.example.mail.Main"), "Mail");
        Context mail = RuntimeEnvironment.getApplication().createPackageContext("com.example.mail", 0);
        final android.content.pm.ShortcutInfo shortcut = new android.content.pm.ShortcutInfo.Builder(mail, "compose")
                .setShortLabel("Compose").setActivity(new ComponentName("com.example.mail", "com.example.mail.Main"))
                .setIntent(new Intent(Intent.ACTION_SEND)).setIcon(Icon.createWithBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
                .build();
        // Reports itself valid, records a call to accept in accepted[0] and returns true, hands
        // out the compose shortcut, and has no widget info or extras.
        IPinItemRequest inner = new IPinItemRequest.Stub() {
            @Override public boolean isValid() { return true; }
            @Override public boolean accept(Bundle options) { accepted[0] = true; return true; }
            @Override public android.content.pm.ShortcutInfo getShortcutInfo() { return shortcut; }
            @Override public AppWidgetProviderInfo getAppWidgetProviderInfo() { return null; }
            @Override public Bundle getExtras() { return null; }
        };
        // The request is wrapped as a shortcut pin and sent with ACTION_CONFIRM_PIN_SHORTCUT, the
        // intent the confirm screen is opened with.
        Intent confirm = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(inner, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
        AddShortcutActivity dialog = Robolectric.buildActivity(AddShortcutActivity.class, confirm).setup().get();
        // Pressing OK is the step whose effects the callers check: the accept call and the added
        // icon.
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void confirmingAPinnedShortcutAddsIt() throws Exception {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        // A one-element array, because the anonymous request can write to an element of a final
        // array but not to a local variable.
        final boolean[] accepted = {false};
        AddShortcutActivity dialog = pinCompose(accepted);
        assertTrue(accepted[0]);
        assertEquals(1, count(launcher, "Compose"));
        // After OK, the confirm screen finishes itself.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aPinnedShortcutStartsItsOwnAction() throws Exception {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        pinCompose(new boolean[1]);
        // The pinned icon is looked for as the last icon on the last page.
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getChildCount() - 1);
        ViewGroup icons = page.getShortcutsAndWidgets();
        HomeScreenTest.StartedShortcuts.started.clear();
        icons.getChildAt(icons.getChildCount() - 1).performClick();
        // The click starts the shortcut through LauncherApps as package/id, and no activity is
        // started directly from its ACTION_SEND intent.
        assertEquals(Collections.singletonList("com.example.mail/compose"), HomeScreenTest.StartedShortcuts.started);
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }
}
