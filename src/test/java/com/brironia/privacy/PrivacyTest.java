/*
 * Tests the hidden apps feature: setting and checking a PIN in PrivacyPasswordActivity, choosing
 * apps in PrivacySelectActivity, and changing the PIN. Before each test five fake apps are
 * installed and home is started, so hidden apps can be looked for on the home screen. PINs are
 * typed on the digit buttons and then the main looper is advanced by one second; the stored PIN
 * and the hidden list are read back through AppPreferences.
 */
package com.brironia.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.brironia.AppPreferences;
import com.ioslauncher.prime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.android.launcher3.TestLauncherApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class PrivacyTest {
    /**
     * The index is the digit's value, so DIGITS[3] is the button for '3'; the order of ids must
     * not change.
     */
    private static final int[] DIGITS = {R.id.fs, R.id.fi, R.id.fj, R.id.fk, R.id.fl, R.id.fm, R.id.fn, R.id.fo, R.id.fp, R.id.fq};
    private BrironiaLauncher launcher;

    @Before
    public void startHome() {
        HomeScreenTest.installApps(5);
        launcher = HomeScreenTest.startHome();
    }

    /**
     * The mode extra chooses what the screen does: these tests use 2004 to enter a PIN and 2005 to
     * change one, the same values the menu panel and settings send.
     */
    static PrivacyPasswordActivity openPin(int mode) {
        return Robolectric.buildActivity(PrivacyPasswordActivity.class,
                new Intent().putExtra("mode", mode)).setup().get();
    }

    static void type(PrivacyPasswordActivity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns '7' into 7; any character that is not a digit gives an index out of
            // range and throws.
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        // Moves the main looper clock on by a second, so callbacks the screen posts with a delay
        // after a full PIN have run before the caller checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    static String message(PrivacyPasswordActivity activity) {
        TextView view = (TextView) activity.findViewById(R.id.fh);
        // A hidden message counts as "", so callers compare text only when it is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void aPinSetOnceOpensTheHiddenAppsAndAWrongOneShakes() {
        PrivacyPasswordActivity setup = openPin(2004);
        setup.findViewById(R.id.fx).performClick();
        type(setup, "1234");
        // The same PIN is typed twice, once to enter it and once to confirm it, before it is
        // stored.
        type(setup, "1234");
        assertEquals("1234", AppPreferences.getInstance().getPrivacyPassword());
        assertEquals(PrivacyAppListActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        PrivacyPasswordActivity check = openPin(2004);
        type(check, "9999");
        assertEquals(setup.getString(R.string.hz), message(check));
        assertFalse(check.isFinishing());
        // After a wrong PIN nothing has been started, and the screen stays open for another try.
        assertNull(shadowOf(check).getNextStartedActivity());
        type(check, "1234");
        assertEquals(PrivacyAppListActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appsChosenToHideLeaveTheHomeScreenAndFillTheGrid() {
        PrivacySelectActivity select = Robolectric.buildActivity(PrivacySelectActivity.class).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.f_);
        // populateItems creates the grid's child views so item clicks at positions 1 and 3 have
        // rows to hit.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(1);
        shadowOf(grid).performItemClick(3);
        select.findViewById(R.id.ax).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The two choices are stored as flattened component names, joined by a comma in the order
        // they were clicked.
        assertEquals("com.example.app1/com.example.app1.Main,com.example.app3/com.example.app3.Main",
                AppPreferences.getInstance().getPrivacyAppList());
        java.util.List<String> shown = HomeScreenTest.shownTitles(launcher);
        assertFalse(shown.contains("App 01"));
        assertFalse(shown.contains("App 03"));
        // App 02 stays visible, which shows that only the chosen apps were removed, not the whole
        // page.
        assertTrue(shown.contains("App 02"));

        PrivacyAppListActivity list = Robolectric.buildActivity(PrivacyAppListActivity.class).setup().get();
        // The hidden apps list shows exactly the two apps that were chosen.
        assertEquals(2, ((GridView) list.findViewById(R.id.f_)).getAdapter().getCount());
    }

    @Test
    public void changingThePinNeedsTheOldOne() {
        AppPreferences.getInstance().setPrivacyPassword("1111");
        PrivacyPasswordActivity change = openPin(2005);
        // A wrong old PIN shows the error message; after that the right old PIN, then the new PIN
        // twice, completes the change.
        type(change, "2222");
        assertEquals(change.getString(R.string.hz), message(change));
        type(change, "1111");
        type(change, "3333");
        type(change, "3333");
        assertEquals("3333", AppPreferences.getInstance().getPrivacyPassword());
        assertTrue(change.isFinishing());
    }
}
