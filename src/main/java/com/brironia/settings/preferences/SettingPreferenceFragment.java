/*
 * Hosts framework preferences in a support-library Fragment by creating its own PreferenceManager
 * and calling its package-private members through reflection. onCreate must run first: it creates
 * the manager and registers a dynamic proxy as the tree-click listener, so clicks reach
 * onPreferenceTreeClick. addPreferencesFromResource inflates XML into the current screen, installs
 * the screen and binds it to the list. onViewCreated binds again for the case where the XML came
 * before the view. onStop and onDestroy forward the activity lifecycle calls the manager expects.
 */
package com.brironia.settings.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A support Fragment that shows a preference XML in its android.R.id.list, as the framework's
 * PreferenceFragment does for framework fragments. Taps reach onPreferenceTreeClick.
 */
public class SettingPreferenceFragment extends Fragment {
    private PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), 100);
        try {
            // The listener interface is loaded by name; without it the fragment cannot work, so
            // the failure is rethrown as IllegalStateException.
            Class<?> type = Class.forName("android.preference.PreferenceManager$OnPreferenceTreeClickListener");
            Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Only onPreferenceTreeClick is answered; every other proxied method returns
                    // null.
                    return "onPreferenceTreeClick".equals(method.getName())
                            ? onPreferenceTreeClick((PreferenceScreen) args[0], (Preference) args[1]) : null;
                }
            });
            call("setOnPreferenceTreeClickListener", new Class<?>[] {type}, listener);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // Passing the current screen merges the new XML into it, so several resources can be added
        // in turn; on the first call it is null and a new screen is created.
        PreferenceScreen screen = preferenceManager.inflateFromResource(getActivity(), preferencesResId,
                getPreferenceScreen());
        call("setPreferences", new Class<?>[] {PreferenceScreen.class}, screen);
        bindPreferences();
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) call("getPreferenceScreen", new Class<?>[0]);
    }

    /** PreferenceManager keeps these members to its own package; they are reached by reflection. */
    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds only members declared on PreferenceManager itself, with
            // exactly these parameter types; any reflection failure becomes IllegalStateException.
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager.findPreference(key);
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPreferences();
    }

    /** Shows the preferences in the list once both exist (they may come before or after the view). */
    private void bindPreferences() {
        // getView is null before the view is created and after it is destroyed; the layout must
        // hold a ListView with id android.R.id.list, or nothing is shown.
        ListView list = getView() == null ? null : (ListView) getView().findViewById(android.R.id.list);
        if (list != null && getPreferenceScreen() != null) {
            getPreferenceScreen().bind(list);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the manager notify preferences that registered for the activity stop.
        call("dispatchActivityStop", new Class<?>[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call("dispatchActivityDestroy", new Class<?>[0]);
    }
}
