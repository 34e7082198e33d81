package com.brironia.location;

import android.location.LocationManager;

/**
 * Where a fix is asked from: the network first, then GPS.
 */
public class DefaultLocationSource {
    final String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
}
