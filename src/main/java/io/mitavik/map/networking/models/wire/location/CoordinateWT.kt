/*
 * Latitude and longitude pair held as strings, not as numbers.
 */
package io.mitavik.map.networking.models.wire.location

data class CoordinateWT(val latitude: String, val longitude: String)
