/*
 * Declares a final class holding no fields and no methods at all.
 */
package com.mitavik.android.features.planned.reservation;

public final class PlannedReservationTags {
}
