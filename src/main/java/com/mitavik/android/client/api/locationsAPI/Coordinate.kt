/*
 * Holds one latitude and longitude pair, each stored as a string.
 */
package com.mitavik.android.client.api.locationsAPI

data class Coordinate(
        val latitude: String,
        val longitude: String
)
