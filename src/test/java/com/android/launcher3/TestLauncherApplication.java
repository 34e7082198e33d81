package com.android.launcher3;

import com.brironia.AppPreferences;
import com.brironia.theme.shortcut.ShortcutConfig;
import com.brironia.weather.WeatherLoader;
import com.brironia.widget.TimeWidget;

import java.lang.reflect.Field;

/**
 * The app as each test starts it: Robolectric runs all tests in one process, so the process-wide
 * state a real start finds empty is emptied first.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        try {
            Field preferences = AppPreferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WeatherLoader.cachedWeather = null;
        try {
            // The role table is read once per process; a new start reads the new one.
            Field roles = ShortcutConfig.class.getDeclaredField("shortcuts");
            roles.setAccessible(true);
            roles.set(ShortcutConfig.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // The time widget's minute receiver belongs to the process that registered it.
            Field receiver = TimeWidget.class.getDeclaredField("receiver");
            receiver.setAccessible(true);
            receiver.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
