/*
 * Checks, under Robolectric, what the application start leaves behind: the app set as the
 * singleton, preferences ready, and, when the HOME intent resolves to the system resolver
 * activity, a posted notification. That notification takes its title from a string resource and
 * its tap targets LauncherChooseReceiver. The app class is TestLauncherApplication, which empties
 * process-wide state before running the real start.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.brironia.AppPreferences;
import com.brironia.notification.LauncherChooseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class LauncherApplicationTest {
    @Test
    public void startReadiesPreferencesAndPostsTheDefaultLauncherNotification() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, LauncherApplication.getInstance());
        assertNotNull(AppPreferences.getInstance());
        // With another home app and no default chosen, HOME resolves to the system chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        // Robolectric already ran onCreate when it made the app. Running it again lets the start
        // see the resolver entry registered above, and the test subclass empties the process-wide
        // state first, so this run behaves like a fresh start.
        app.onCreate();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the numeric id it is posted under; null means nothing
        // was posted under that id.
        Notification notification = shadowOf(nm).getNotification(19881215);
        assertNotNull(notification);
        assertEquals(app.getString(com.ioslauncher.prime.R.string.j_), shadowOf(notification).getContentTitle());
        // Its tap goes to the receiver that asks for the default home app.
        assertEquals(LauncherChooseReceiver.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
