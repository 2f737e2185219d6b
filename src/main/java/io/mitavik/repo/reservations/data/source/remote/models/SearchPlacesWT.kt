/*
 * Reduces a place search row to a CompactPlacesResult holding only name, latitude and longitude;
 * address and image_url are dropped.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import search.CompactPlacesResult

data class SearchPlacesWT(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val image_url: String
) {
    fun generateCompactPlacesResult(): CompactPlacesResult {
        return CompactPlacesResult(this.name, this.latitude, this.longitude)
    }
}
