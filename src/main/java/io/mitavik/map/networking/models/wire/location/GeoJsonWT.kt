/*
 * Wire geometry holding an ordered list of string-based coordinate points.
 */
package io.mitavik.map.networking.models.wire.location

data class GeoJsonWT(val coordinates: List<CoordinateWT>)
