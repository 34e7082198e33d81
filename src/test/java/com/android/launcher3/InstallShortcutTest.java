package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.IPinItemRequest;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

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
@Config(application = TestLauncherApplication.class)
public class InstallShortcutTest {
    static int count(Launcher launcher, String title) {
        return Collections.frequency(HomeScreenTest.shownTitles(launcher), title);
    }

    @Test
    public void anInstalledShortcutIsPlacedOnceAndKept() {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Docs")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example")))
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        RuntimeEnvironment.getApplication().sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(launcher, "Docs"));

        RuntimeEnvironment.getApplication().sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(launcher, "Docs"));
        assertEquals(launcher.getString(R.string.already_exist, "Docs"), ShadowToast.getTextOfLatestToast());

        // A new model (as after a restart) reads the stored shortcut back.
        LauncherModel restarted = new LauncherModel(launcher, null);
        assertEquals("Docs", restarted.shortcuts.get(0).title);
        assertEquals("https://docs.example", restarted.shortcuts.get(0).intent.getDataString());
    }

    @Test
    public void confirmingAPinnedShortcutAddsIt() throws Exception {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        final android.content.pm.ShortcutInfo shortcut = new android.content.pm.ShortcutInfo.Builder(launcher, "compose")
                .setShortLabel("Compose").setActivity(new ComponentName("com.example.mail", "com.example.mail.Main"))
                .setIntent(new Intent(Intent.ACTION_SEND)).setIcon(Icon.createWithBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
                .build();
        final boolean[] accepted = {false};
        IPinItemRequest inner = new IPinItemRequest.Stub() {
            @Override public boolean isValid() { return true; }
            @Override public boolean accept(Bundle options) { accepted[0] = true; return true; }
            @Override public android.content.pm.ShortcutInfo getShortcutInfo() { return shortcut; }
            @Override public AppWidgetProviderInfo getAppWidgetProviderInfo() { return null; }
            @Override public Bundle getExtras() { return null; }
        };
        Intent confirm = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(inner, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
        AddShortcutActivity dialog = Robolectric.buildActivity(AddShortcutActivity.class, confirm).setup().get();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(accepted[0]);
        assertEquals(1, count(launcher, "Compose"));
        assertTrue(dialog.isFinishing());
    }
}
