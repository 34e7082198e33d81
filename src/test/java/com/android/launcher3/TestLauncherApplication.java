package com.android.launcher3;

import android.os.AsyncTask;

import com.android.store.cache2.StoreRequests;
import com.brironia.AppPreferences;
import com.brironia.theme.shortcut.ShortcutConfig;
import com.brironia.weather.WeatherLoader;
import com.brironia.widget.TimeWidget;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as each test starts it: Robolectric runs all tests in one process, so the process-wide
 * state a real start finds empty is emptied first.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        empty(AppPreferences.class, "instance", null);
        WeatherLoader.cachedWeather = null;
        // The role table is read once per process; a new start reads the new one.
        empty(ShortcutConfig.class, "shortcuts", ShortcutConfig.INSTANCE);
        // The time widget's minute receiver belongs to the process that registered it.
        empty(TimeWidget.class, "receiver", null);
        super.onCreate();
    }

    /**
     * Robolectric ends each test's app here. What the test left running must not answer on the
     * main thread while the next test starts, before that test has an app: the store's requests
     * are cancelled, and the fetches on the AsyncTask pool finish now, so the next start drops
     * their answers.
     */
    @Override
    public void onTerminate() {
        StoreRequests.cancelAll();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
                Thread.sleep(25);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onTerminate();
    }

    private static void empty(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
