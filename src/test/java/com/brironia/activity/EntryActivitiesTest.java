/*
 * Exercises three shortcut entry activities and EntryActivity. Started with
 * ACTION_CREATE_SHORTCUT, each entry should finish at once with RESULT_OK and a shortcut intent
 * that carries a name, a "launcher_keycode" extra, and a target naming the entry class itself.
 * Started with ACTION_MAIN, each entry should open its destination: the home screen, the apps grid
 * in the running launcher, the theme store or the wallpaper store.
 */
package com.brironia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.brironia.AppPreferences;
import com.android.launcher3.TestLauncherApplication;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.activity.wallpaper.WallpaperMainActivity;
import com.ioslauncher.prime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class EntryActivitiesTest {
    static Activity launch(Class<? extends Activity> type, String action) {
        // setup() drives the activity through create, start and resume, so any finish() or
        // startActivity() made in onCreate is recorded before this returns.
        return Robolectric.buildActivity(type, new Intent(action)).setup().get();
    }

    @Test
    public void eachEntryAnswersCreateShortcutWithItsShortcut() {
        // The three arrays are parallel, so index i pairs an entry class with its expected keycode
        // and name resource; reordering one array alone breaks the test.
        Class<?>[] types = {AllAppsActivity.class, BeautyCenterEntrance.class, WallpaperEntrance.class};
        String[] keys = {"allapp", "beautify", "wallpaper"};
        int[] names = {R.string.k7, R.string.gx, R.string.gy};
        for (int i = 0; i < types.length; i++) {
            // The cast is needed because the array element type is Class<?>.
            @SuppressWarnings("unchecked")
            Activity entry = launch((Class<? extends Activity>) types[i], Intent.ACTION_CREATE_SHORTCUT);
            ShadowActivity shadow = shadowOf(entry);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Intent shortcut = shadow.getResultIntent();
            assertEquals(entry.getString(names[i]), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            assertEquals(keys[i], shortcut.getStringExtra("launcher_keycode"));
            Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // The shortcut's target is the entry itself, so tapping the shortcut later reopens the
            // same activity with a plain launch.
            assertEquals(types[i].getName(), target.getComponent().getClassName());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void launchedEachEntryOpensItsTarget() {
        // EntryActivity is expected to forward to a HOME-category intent rather than show a screen
        // of its own.
        Intent home = shadowOf(launch(EntryActivity.class, Intent.ACTION_MAIN)).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        HomeScreenTest.installApps(5);
        AppPreferences.getInstance().setWorkspaceColumns(5);
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        // The visibility check reads the launcher's view, not the entry's window, so the entry has
        // to act on the launcher that is already running.
        launch(AllAppsActivity.class, Intent.ACTION_MAIN);
        android.widget.GridView apps = (android.widget.GridView) launcher.findViewById(R.id.apps_view);
        assertEquals(View.VISIBLE, apps.getVisibility());
        // Each row holds its icon and the whole title.
        apps.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 320, 470);
        android.widget.TextView first = (android.widget.TextView) apps.getChildAt(0);
        // The top padding (which includes the icon above the text) plus the text layout height
        // must fit in the row, so a clipped title fails.
        assertTrue(first.getTotalPaddingTop() + first.getLayout().getHeight() <= first.getHeight());

        // Both storage permissions are granted first so that the two store entries run with them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent store = shadowOf(launch(BeautyCenterEntrance.class, Intent.ACTION_MAIN)).getNextStartedActivity();
        assertEquals(ThemeMainActivity.class.getName(), store.getComponent().getClassName());
        Intent wallpapers = shadowOf(launch(WallpaperEntrance.class, Intent.ACTION_MAIN)).getNextStartedActivity();
        assertEquals(WallpaperMainActivity.class.getName(), wallpapers.getComponent().getClassName());
    }
}
