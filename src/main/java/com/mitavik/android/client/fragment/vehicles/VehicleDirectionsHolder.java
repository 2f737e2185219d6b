/*
 * Empty final class with no members; all warnings are suppressed.
 */
package com.mitavik.android.client.fragment.vehicles;

@SuppressWarnings("all")
public final class VehicleDirectionsHolder {
}
