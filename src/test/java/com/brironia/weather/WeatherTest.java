/*
 * Drives the weather features against StandInServer, a local server started once for the class
 * whose answers arrive on other threads. waitFor bridges that gap by sleeping and idling the main
 * looper until a condition holds. The tests cover IP location at launcher start, city search and
 * picking, the temperature unit toggle, and a refresh that fails once the server is stopped.
 * Results are read from views, from the AppPreferences singleton and from the latest toast.
 */
package com.brironia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.brironia.AppPreferences;
import com.ioslauncher.prime.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.android.launcher3.TestLauncherApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class WeatherTest {
    /**
     * Shared by all tests; aFailedFetchSaysSo stops it and reassigns a new one, so stopServer
     * stops whichever is current.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 25 ms, about 5 s. Each round idles the main looper so callbacks
        // posted by the server's replies run. The condition is checked first, so one that already
        // holds costs no sleep.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the budget ran out, this fails the test with an assertion error instead of returning
        // quietly.
        assertTrue(condition.call());
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startLocatesByIpAndTheLeftPageShowsTheCitysWeather() throws Exception {
        final BrironiaLauncher launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup().get();
        waitFor(() -> "London".equals(text(launcher, R.id.du)));
        assertEquals("51.51,-0.13", AppPreferences.getInstance().getCityLocation());
        assertEquals("8°", text(launcher, R.id.dx));
        assertEquals("4°/9°", text(launcher, R.id.dy));
    }

    @Test
    public void typingACityOffersMatchesAndPickingOneSavesIt() throws Exception {
        final WeatherCityActivity activity = Robolectric.buildActivity(WeatherCityActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.search_input)).setText("Li");
        final ListView results = (ListView) activity.findViewById(R.id.result_list);
        // Typing "Li" starts a search; the count reaches 2 once both answers are in the adapter.
        waitFor(() -> results.getAdapter().getCount() == 2);
        // Lays out the list's rows so getChildAt returns them.
        shadowOf(results).populateItems();
        assertEquals("Lisbon", ((TextView) results.getChildAt(0).findViewById(R.id.city_title)).getText().toString());
        assertEquals("Lima", ((TextView) results.getChildAt(1).findViewById(R.id.city_title)).getText().toString());

        // Picking row 1 saves Lima's name and coordinates and finishes the activity.
        shadowOf(results).performItemClick(1);
        assertEquals("Lima", AppPreferences.getInstance().getCityName());
        assertEquals("-12.05,-77.04", AppPreferences.getInstance().getCityLocation());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCityNobodyKnowsGetsTheEmptyHint() throws Exception {
        WeatherCityActivity activity = Robolectric.buildActivity(WeatherCityActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.search_input)).setText("Zz");
        final ListView results = (ListView) activity.findViewById(R.id.result_list);
        // The empty hint is shown as one row, so an unknown city gives a count of 1, not 0.
        waitFor(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).populateItems();
        assertEquals(getString(R.string.h8), ((TextView) results.getChildAt(0).findViewById(R.id.city_title)).getText().toString());
    }

    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theUnitToggleSwitchesTheShownTemperature() throws Exception {
        // The start located London by IP and fetched its weather.
        waitFor(() -> WeatherLoader.assembleWeather() != null);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("London", text(activity, R.id.city_name));
        assertEquals("8°", text(activity, R.id.current_temp));

        activity.findViewById(R.id.unit_toggle).performClick();
        // 8°C converts to 8 × 9/5 + 32 = 46.4°F, shown as 46°.
        assertEquals("46°", text(activity, R.id.current_temp));
        assertEquals(TemperatureUnit.F.value, AppPreferences.getInstance().getTemperatureType());
    }

    @Test
    public void aFailedFetchSaysSo() throws Exception {
        waitFor(() -> WeatherLoader.assembleWeather() != null);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Stopped after the activity has shown its data, so only the refresh below meets the
        // missing service.
        server.stop();
        try {
            // Pull to refresh with the weather service gone.
            new RefreshListener(activity).onRefresh();
            waitFor(() -> getString(R.string.mc).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!activity.refreshLayout.isRefreshing());
        } finally {
            // Restarted in finally so later tests and stopServer still have a running server even
            // if an assertion failed.
            server = StandInServer.start();
        }
    }
}
