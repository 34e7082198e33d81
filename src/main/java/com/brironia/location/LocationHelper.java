/*
 * Asks each enabled provider of a DefaultLocationSource for repeated fixes and hands every fix to
 * the subclass. A 15-second timer on the main thread stops the request and reports a timeout if no
 * fix arrives first. The first fix cancels the timer, but updates keep coming until stopLocating
 * runs. Constructing any helper also records the application context in a static field, which the
 * static getLastKnownLocation needs.
 */
package com.brironia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One request for the device's location: onLocationReceived gets each fix until stopLocating,
 * onLocationTimeout runs when none came within the timeout. Needs the location permission.
 */
public abstract class LocationHelper implements LocationListener {
    /**
     * Milliseconds: 15000 gives the first fix fifteen seconds to arrive.
     */
    private static final long TIMEOUT = 15000;
    /**
     * Shared by every instance and overwritten by each constructor; until one has been built,
     * getLastKnownLocation returns null.
     */
    private static Context appContext;
    private final LocationManager manager;
    private final DefaultLocationSource source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopLocating();
            onLocationTimeout();
        }
    };

    public LocationHelper(Context context, DefaultLocationSource source) {
        appContext = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.source = source;
    }

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationTimeout();

    public void start() {
        for (String provider : source.providers) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        }
        // Posted even when no provider is enabled, so with both off, onLocationTimeout still
        // follows after the timeout.
        handler.postDelayed(timeout, TIMEOUT);
    }

    public void stopLocating() {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(this);
    }

    /** The newest fix any provider still holds, or null. */
    public static Location getLastKnownLocation() {
        if (appContext == null) {
            return null;
        }
        LocationManager lm = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                // Keeps the fix with the latest time stamp: a network fix taken at 2000 beats a
                // GPS fix taken at 1000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // A missing permission ends the whole search with null, even if an earlier
                // provider already gave a fix.
                return null;
            }
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the timer is cancelled here; the location updates continue until stopLocating.
        handler.removeCallbacks(timeout);
        onLocationReceived(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
