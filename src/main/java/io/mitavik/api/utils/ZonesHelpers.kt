/*
 * Extension checks on reservation zones: whether coordinates are set, whether a lot quote and its
 * total cost are present, and whether a point lies in a map bounds box. Both isInBounds functions
 * apply the same inclusive box test.
 */
package io.mitavik.api.utils

import com.google.android.gms.maps.model.LatLngBounds
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo

fun ReservationZone.hasLocation() = latitude != null && longitude != null

fun ReservationZone.hasLotQuote() = this.zoneInfo?.lotQuote != null

fun ReservationZone.hasLotQuotePrice(): Boolean = this.hasLotQuote() && this.zoneInfo?.lotQuote?.totalCost != null

fun ReservationZoneInfo.isInBounds(bounds: LatLngBounds): Boolean {
    // Copying to locals lets the null checks smart-cast; if either coordinate is missing, the
    // result is false.
    val currentLatitude = latitude
    val currentLongitude = longitude
    // Every edge is inclusive, so a latitude exactly equal to northeast.latitude counts as inside.
    return currentLatitude != null && currentLongitude != null &&
        currentLatitude <= bounds.northeast.latitude &&
        currentLatitude >= bounds.southwest.latitude &&
        currentLongitude <= bounds.northeast.longitude &&
        currentLongitude >= bounds.southwest.longitude
}

fun ReservationZone.isInBounds(bounds: LatLngBounds): Boolean {
    val currentLatitude = latitude
    val currentLongitude = longitude
    return currentLatitude != null && currentLongitude != null &&
        currentLatitude <= bounds.northeast.latitude &&
        currentLatitude >= bounds.southwest.latitude &&
        currentLongitude <= bounds.northeast.longitude &&
        currentLongitude >= bounds.southwest.longitude
}
