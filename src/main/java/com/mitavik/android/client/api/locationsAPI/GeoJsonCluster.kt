/*
 * Pairs a single coordinate with a type string, unlike the list-based GeoJson.
 */
package com.mitavik.android.client.api.locationsAPI

data class GeoJsonCluster(
        val coordinates: Coordinate,
        val type: String
)
