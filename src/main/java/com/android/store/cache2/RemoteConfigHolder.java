/*
 * Holds the RemoteConfig singleton, which the JVM creates when getInstance first touches this
 * class.
 */
package com.android.store.cache2;

final class RemoteConfigHolder {
    final static RemoteConfig instance = new RemoteConfig();
}
