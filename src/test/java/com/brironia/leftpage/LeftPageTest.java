/*
 * Starts the home screen and works on the first workspace page. It checks the page's layout root
 * and then that three taps each start the expected activity: the alarms, global search, and the
 * weather city picker. Each check pops the next started intent from the launcher's shadow, so taps
 * and checks must stay in this order.
 */
package com.brironia.leftpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.HomeScreenTest;
import com.brironia.weather.WeatherCityActivity;
import com.ioslauncher.prime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.android.launcher3.TestLauncherApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class LeftPageTest {
    @Test
    public void theLeftPageLeadsToAlarmsSearchAndTheCityPicker() {
        BrironiaLauncher launcher = HomeScreenTest.startHome();
        View leftPage = launcher.getWorkspace().getPageAt(0);
        // Looks two levels down, from the page to its first child and then to that child's first
        // child; the exact class is compared, so a subclass would fail.
        assertEquals(StatusBarInsetLayer.class, ((android.view.ViewGroup) ((android.view.ViewGroup) leftPage).getChildAt(0)).getChildAt(0).getClass());

        // No clock app is configured, so the clock opens the alarms.
        leftPage.findViewById(R.id.db).performClick();
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(launcher).getNextStartedActivity().getAction());

        // The search bar reads "Search".
        assertTrue(leftPage.findViewById(R.id.da).getWidth() > 0);
        ((View) leftPage.findViewById(R.id.da).getParent()).performClick();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());

        // No city is saved yet: the weather card opens the city picker.
        leftPage.findViewById(R.id.ds).performClick();
        // Robolectric starts each test from fresh app data, which is why no city is saved yet.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherCityActivity.class.getName(), started.getComponent().getClassName());
    }
}
