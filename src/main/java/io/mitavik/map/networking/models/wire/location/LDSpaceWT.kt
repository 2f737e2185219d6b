/*
 * Wire space record combining an availability value with its geometry.
 */
package io.mitavik.map.networking.models.wire.location

data class LDSpaceWT(val availability: LDAvailabilityWT, val geoJson: GeoJsonWT)
