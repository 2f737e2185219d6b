/*
 * Declares an empty final class; it has no fields, methods or declared constructor.
 */
package com.mitavik.android.client;

public final class SettingsDestinations {
}
