/*
 * Holds one space's position and occupancy. The coordinate getters parse on every read and throw
 * on non-numeric text.
 */
package com.mitavik.android.client.models

data class RowsItem(
        val space_id: String,
        val lat: String,
        val lon: String,
        val occupied: Boolean
) {
    val doubleLat: Double
        get() = lat.toDouble()
    val doubleLng: Double
        get() = lon.toDouble()
}
