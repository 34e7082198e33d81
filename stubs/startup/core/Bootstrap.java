package startup.core;

import android.app.Application;

/**
 * Stand-in for the closed start-up SDK that the app starts first thing (not served by any
 * registry). It only records that it was started; the app asks nothing of it.
 */
public final class Bootstrap {
    private static Application application;
    private static boolean started;

    public static void init(Application app) {
        application = app;
    }

    public static void start() {
        started = application != null;
    }
}
