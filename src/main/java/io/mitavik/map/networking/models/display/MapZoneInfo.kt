/*
 * Defines the fields every map zone exposes, plus helpers that compare and hash zones by ID,
 * signage code, type and coordinates, ignoring locationName.
 */
package io.mitavik.map.networking.models.display

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.ui.zone.LocationType

interface MapZoneInfo {
  val locationID: String
  val type: LocationType
  val location: GpsPoints
  val signageCode: String
  val locationName: String
}

internal fun MapZoneInfo.areEqual(other: Any?): Boolean {
  // A null or non-zone argument yields false.
  val oZone = other as? MapZoneInfo ?: return false
  return locationID == oZone.locationID && signageCode == oZone.signageCode &&
    type == oZone.type && location.latitude == oZone.location.latitude &&
    location.longitude == oZone.location.longitude
}

/**
 * Adds the hashes of the same five fields areEqual compares.
 */
internal fun MapZoneInfo.getHashCode(): Int {
  return locationID.hashCode() +
    signageCode.hashCode() +
    type.hashCode() +
    location.latitude.hashCode() +
    location.longitude.hashCode()
}
