/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.android.store;

public final class PlaceholderResources {
}
