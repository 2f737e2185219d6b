/*
 * Declares an empty final class; it declares no members at all.
 */
package com.mitavik.android.client.fragment;

public final class EmptyVenueHolder {
}
