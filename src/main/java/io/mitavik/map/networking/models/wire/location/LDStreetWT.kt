/*
 * Wire street record with the same availability-plus-geometry shape as spaces.
 */
package io.mitavik.map.networking.models.wire.location

data class LDStreetWT(val availability: LDAvailabilityWT, val geoJson: GeoJsonWT)
