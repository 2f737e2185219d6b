/*
 * Pairs a mutable, ordered list of coordinates with a type string.
 */
package com.mitavik.android.client.api.locationsAPI

data class GeoJson(
        val coordinates: ArrayList<Coordinate>,
        val type: String
)
